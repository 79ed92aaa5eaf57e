// Stand-in for the installer framework's process launcher: starts the process, feeds its standard
// output and standard error to the processors, waits and returns the exit code.
package oracle.install.commons.system.process;

import java.io.IOException;
import java.io.UncheckedIOException;

public class ProcessLauncher {
    public static int launch(ProcessLaunchInfo info) throws IOException, InterruptedException {
        Process p = info.builder.start();
        p.getOutputStream().close();
        Thread err = new Thread(() -> {
            try {
                info.stderr.process(p.getErrorStream());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        err.start();
        info.stdout.process(p.getInputStream());
        err.join();
        return p.waitFor();
    }
}
