// Stand-in for the installer framework's process launch description: the process to start and
// the consumers of its standard output and standard error.
package oracle.install.commons.system.process;

public class ProcessLaunchInfo {
    final ProcessBuilder builder;
    final OutputProcessor stdout;
    final OutputProcessor stderr;

    public ProcessLaunchInfo(ProcessBuilder builder, OutputProcessor stdout, OutputProcessor stderr) {
        this.builder = builder;
        this.stdout = stdout;
        this.stderr = stderr;
    }
}
