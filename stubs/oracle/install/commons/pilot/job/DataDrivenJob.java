// Stand-in for the installer job engine's data-driven job: a job that runs with the engine's
// context and records its result in a JobStatus.
package oracle.install.commons.pilot.job;

import java.util.concurrent.Callable;

import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.JobStatus;
import oracle.install.commons.util.progress.Job;

public abstract class DataDrivenJob<T> extends Job implements Callable<T> {
    private final JobContext jobContext;
    private final JobStatus jobStatus;

    public DataDrivenJob(JobContext jobContext, JobStatus jobStatus, String id) {
        super(id, id);
        this.jobContext = jobContext;
        this.jobStatus = jobStatus;
    }

    public JobContext getJobContext() {
        return jobContext;
    }

    public JobStatus getJobStatus() {
        return jobStatus;
    }
}
