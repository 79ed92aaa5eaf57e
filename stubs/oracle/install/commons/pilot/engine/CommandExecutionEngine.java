// Stand-in for the installer job engine's remote command runner: runs the command on this machine
// once per node it is given (through su or sudo when the mode asks for another user), answers the
// prompts it shows from the stdin map and keys each result by the node name.
package oracle.install.commons.pilot.engine;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.install.commons.pilot.bean.ExecutionInfo;
import oracle.install.commons.pilot.bean.ExecutionResult;
import oracle.install.commons.pilot.bean.InputStreamHandlingType;
import oracle.install.commons.pilot.exception.PilotException;

public class CommandExecutionEngine {

    public static class CommandExecutionSettings {
        private String command;
        private List<String> args;
        private List<String> nodes;
        private Map<String, String> envVars;
        private Map<String, String> stdin;
        private InputStreamHandlingType inputStreamHandlingType;
        private Channel.ChannelMode configMode;
        private String sudoPath;
        private String runAsUser;

        public void setCommand(String command) {
            this.command = command;
        }

        public void setArgs(List<String> args) {
            this.args = args;
        }

        public void setNodes(List<String> nodes) {
            this.nodes = nodes;
        }

        public void setEnvVars(Map<String, String> envVars) {
            this.envVars = envVars;
        }

        public void setStdin(Map<String, String> stdin) {
            this.stdin = stdin;
        }

        public void setInputStreamHandlingType(InputStreamHandlingType type) {
            this.inputStreamHandlingType = type;
        }

        public void setConfigMode(Channel.ChannelMode configMode) {
            this.configMode = configMode;
        }

        public void setSudoPath(String sudoPath) {
            this.sudoPath = sudoPath;
        }

        public void setRunAsUser(String runAsUser) {
            this.runAsUser = runAsUser;
        }

        // The nodes are reached on this machine, so no login is made: the login settings and the
        // choice of parallel runs have nothing to act on. Passwords reach the command via stdin.
        public void setAuthenticationType(ExecutionInfo.AuthenticationType type) {
        }

        public void setSshKeyFile(String sshKeyFile) {
        }

        public void setSSHKeyPassphrase(String passphrase) {
        }

        public void setPassword(String password) {
        }

        public void setRunParallel(boolean runParallel) {
        }
    }

    public Map<String, ExecutionResult> execute(CommandExecutionSettings s, ExecutionResult result)
            throws PilotException {
        StringBuilder line = new StringBuilder(s.command);
        if (s.args != null) {
            for (String arg : s.args) {
                line.append(" '").append(arg.replace("'", "'\\''")).append('\'');
            }
        }
        String cmd = line.toString();
        String user = System.getProperty("user.name");
        String target = s.runAsUser != null ? s.runAsUser : "root";
        List<String> argv;
        if (s.configMode == Channel.ChannelMode.ROOT && !user.equals("root")) {
            argv = List.of("su", "root", "-c", cmd);
        } else if (s.configMode == Channel.ChannelMode.SUDO && !user.equals(target)) {
            argv = List.of(s.sudoPath != null ? s.sudoPath : "sudo", "-S", "-u", target, "sh", "-c", cmd);
        } else {
            argv = List.of("sh", "-c", cmd);
        }
        Map<String, ExecutionResult> results = new LinkedHashMap<>();
        int exitCode = 0;
        for (String node : s.nodes == null || s.nodes.isEmpty() ? List.of("localnode") : s.nodes) {
            ExecutionResult r = run(argv, s);
            r.getCommands().add(cmd);
            results.put(node, r);
            if (exitCode == 0) {
                exitCode = r.getExitCode();
            }
        }
        result.getNodesResult().putAll(results);
        result.setExitCode(exitCode);
        result.setSuccess(exitCode == 0);
        return results;
    }

    private static ExecutionResult run(List<String> argv, CommandExecutionSettings s) throws PilotException {
        ProcessBuilder pb = new ProcessBuilder(argv);
        if (s.envVars != null) {
            pb.environment().putAll(s.envVars);
        }
        Map<String, String> prompts = s.stdin != null ? s.stdin : Map.of();
        ExecutionResult r = new ExecutionResult();
        try {
            Process p = pb.start();
            OutputStream in = p.getOutputStream();
            // DIRECT_FLUSH answers at once; MATCH_PROMPT_FLUSH answers each prompt as it shows and
            // keeps stdin open until the process ends.
            if (s.inputStreamHandlingType == InputStreamHandlingType.DIRECT_FLUSH) {
                for (String answer : prompts.values()) {
                    answer(in, answer);
                }
                prompts = Map.of();
            }
            if (prompts.isEmpty()) {
                in.close();
            }
            Map<String, String> match = prompts;
            Thread err = new Thread(() -> {
                try {
                    read(p.getErrorStream(), r.getErrors(), match, in);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            err.start();
            read(p.getInputStream(), r.getOutput(), match, in);
            err.join();
            r.setExitCode(p.waitFor());
            in.close();
        } catch (IOException | InterruptedException e) {
            throw new PilotException("Could not run " + String.join(" ", argv), e);
        }
        r.setSuccess(r.getExitCode() == 0);
        return r;
    }

    private static void read(InputStream stream, List<String> lines, Map<String, String> prompts,
                             OutputStream in) throws IOException {
        Reader reader = new InputStreamReader(stream);
        StringBuilder line = new StringBuilder();
        for (int c; (c = reader.read()) != -1; ) {
            if (c == '\n') {
                lines.add(line.toString());
                line.setLength(0);
                continue;
            }
            line.append((char) c);
            for (Map.Entry<String, String> e : prompts.entrySet()) {
                if (line.indexOf(e.getKey(), Math.max(0, line.length() - e.getKey().length())) >= 0) {
                    answer(in, e.getValue());
                }
            }
        }
        if (line.length() > 0) {
            lines.add(line.toString());
        }
    }

    private static void answer(OutputStream in, String text) {
        synchronized (in) {
            try {
                in.write((text + "\n").getBytes());
                in.flush();
            } catch (IOException e) {
                // The process stopped reading; its exit code tells how it ended.
            }
        }
    }
}
