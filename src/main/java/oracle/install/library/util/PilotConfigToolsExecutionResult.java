package oracle.install.library.util;

import oracle.install.commons.pilot.bean.ExecutionResult;
import oracle.install.commons.util.progress.Job;
import oracle.install.commons.util.progress.Status;

/**
 * The result of a plug-in job: until set, its exit code and success follow the job's status
 * (0 and true once it SUCCEEDED, 1 and false otherwise).
 */
public class PilotConfigToolsExecutionResult extends ExecutionResult {

    private final Job job;
    private boolean exitCodeSet;
    private boolean successSet;

    public PilotConfigToolsExecutionResult(Job job) {
        this.job = job;
    }

    public int getExitCode() {
        return exitCodeSet ? super.getExitCode() : job.getStatus() == Status.SUCCEEDED ? 0 : 1;
    }

    public void setExitCode(int exitCode) {
        super.setExitCode(exitCode);
        exitCodeSet = true;
    }

    public boolean isSuccess() {
        return successSet ? super.isSuccess() : job.getStatus() == Status.SUCCEEDED;
    }

    public void setSuccess(boolean success) {
        super.setSuccess(success);
        successSet = true;
    }
}
