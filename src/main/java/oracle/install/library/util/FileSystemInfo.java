package oracle.install.library.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Runs file system commands on this machine.
 */
public class FileSystemInfo {

    private static final FileSystemInfo instance = new FileSystemInfo();

    public static FileSystemInfo getInstance() {
        return instance;
    }

    /**
     * Runs the command with its error stream merged into its output, adds each output line to
     * output and returns whether it exited with 0. A command that cannot be started adds the
     * reason and returns false.
     */
    public boolean runCommand(String[] command, List<String> output) throws InterruptedException {
        Process process;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (IOException e) {
            output.add(e.getMessage());
            return false;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                output.add(line);
            }
        } catch (IOException e) {
            output.add(e.getMessage());
        }
        return process.waitFor() == 0;
    }
}
