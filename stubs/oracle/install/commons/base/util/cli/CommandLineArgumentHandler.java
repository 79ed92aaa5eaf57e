// Stand-in for the installer framework's command line holder: the arguments the installer was
// started with, set by the start.
package oracle.install.commons.base.util.cli;

import java.util.Arrays;
import java.util.List;

public class CommandLineArgumentHandler {
    private static final CommandLineArgumentHandler instance = new CommandLineArgumentHandler();
    private List<String> arguments = List.of();

    public static CommandLineArgumentHandler getInstance() {
        return instance;
    }

    public void setArguments(String... args) {
        arguments = Arrays.asList(args);
    }

    /** True when "-name" is among the arguments. */
    public boolean isArgumentPassed(String name) {
        return arguments.contains("-" + name);
    }
}
