// Stand-in for the installer job engine's operation event, fired to the registered listeners.
package oracle.install.commons.pilot;

import oracle.install.commons.pilot.bean.JobContext;

public class AppOperationEvent {
    public enum Type {
        JOB_APP_LOADED, JOBS_LIST_POPULATED, JOB_STARTED, JOB_EXECUTED, JOBS_EXECUTION_COMPLETED,
        JOBS_FINALIZE_COMPLETED, JOBS_REVERT_STARTED, JOBS_RESUME_STARTED
    }

    private final Type type;
    private final JobContext jobContext;

    public AppOperationEvent(Type type, JobContext jobContext) {
        this.type = type;
        this.jobContext = jobContext;
    }

    public Type getType() {
        return type;
    }

    public JobContext getJobContext() {
        return jobContext;
    }
}
