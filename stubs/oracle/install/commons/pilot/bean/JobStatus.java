// Stand-in for the installer job engine's job status holder: the job's execution result.
package oracle.install.commons.pilot.bean;

public class JobStatus {
    private ExecutionResult executionResult;

    public ExecutionResult getExecutionResult() {
        return executionResult;
    }

    public void setExecutionResult(ExecutionResult executionResult) {
        this.executionResult = executionResult;
    }
}
