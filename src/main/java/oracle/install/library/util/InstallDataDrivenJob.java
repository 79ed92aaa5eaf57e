package oracle.install.library.util;

import java.io.IOException;

import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.JobStatus;
import oracle.install.commons.pilot.job.DataDrivenJob;
import oracle.install.commons.util.exception.DefaultErrorMessage;
import oracle.install.commons.util.progress.Status;

/**
 * A plug-in job whose setup bean (S) lives in the job context. call() runs execImpl(); a failure
 * is recorded on the job (error message, FAILED) and rethrown.
 */
public abstract class InstallDataDrivenJob<S, R> extends DataDrivenJob<R> {

    public InstallDataDrivenJob(JobContext jobContext, JobStatus jobStatus, String id) {
        super(jobContext, jobStatus, id);
    }

    @SuppressWarnings("unchecked")
    public S getSetupBean() {
        return (S) getJobContext().getSetupBean();
    }

    /**
     * Puts the bean into the context and writes the checkpoint.
     */
    public void setSetupBean(S setupBean) throws IOException {
        PluginHelper.setSetupBean(setupBean, getJobContext());
    }

    public R call() throws Exception {
        try {
            return execImpl();
        } catch (Exception e) {
            getErrorMessages().add(new DefaultErrorMessage(e));
            setStatus(Status.FAILED);
            throw e;
        }
    }

    public abstract R execImpl() throws Exception;

    public boolean canRunJob() {
        return true;
    }

    /** Runs the job again; the host calls it on resume. */
    public abstract void retry() throws Exception;

    /** Undoes the job; jobs that change nothing keep this default. */
    public boolean revert() throws Exception {
        return true;
    }
}
