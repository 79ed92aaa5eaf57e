// Stand-in for the installer job engine's command result: commands, output and error lines and
// exit code, overall and per node.
package oracle.install.commons.pilot.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExecutionResult {
    private final Map<String, ExecutionResult> nodesResult = new LinkedHashMap<>();
    private final List<String> commands = new ArrayList<>();
    private final List<String> output = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private int exitCode;
    private boolean success;

    public Map<String, ExecutionResult> getNodesResult() {
        return nodesResult;
    }

    public List<String> getCommands() {
        return commands;
    }

    public List<String> getOutput() {
        return output;
    }

    public List<String> getErrors() {
        return errors;
    }

    public int getExitCode() {
        return exitCode;
    }

    public void setExitCode(int exitCode) {
        this.exitCode = exitCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
