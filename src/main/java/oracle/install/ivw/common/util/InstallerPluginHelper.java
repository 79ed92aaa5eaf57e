/*
 * Runs external commands for installer plugins and turns their failures into PluginErrorCode
 * validation errors. runCommandAsUser can wrap a command in su with each argument shell-quoted,
 * then hands it to runCommand. runCommand runs it through FileSystemInfo and either returns
 * SUCCEEDED or throws. runCmd instead launches a process directly and returns its standard output
 * as one string, and extractJson pulls the first brace-balanced block out of such text.
 * promptForPassword asks for a password and shuts the application down if that fails.
 */
package oracle.install.ivw.common.util;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.pilot.util.PathProvider;
import oracle.install.commons.system.process.AbstractLineProcessor;
import oracle.install.commons.system.process.OutputProcessor;
import oracle.install.commons.system.process.ProcessLaunchInfo;
import oracle.install.commons.system.process.ProcessLauncher;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.exception.DefaultErrorMessage;
import oracle.install.commons.util.exception.ExceptionManager;
import oracle.install.commons.util.progress.Status;
import oracle.install.ivw.common.resource.PluginErrorCode;
import oracle.install.library.util.FileSystemInfo;
import oracle.install.library.util.PlatformInfo;

public class InstallerPluginHelper {
    private static Logger logger = Logger.getLogger(InstallerPluginHelper.class.getName());

    /**
     * Returns only SUCCEEDED. A thrown exception and a false result both become a
     * ValidationException carrying FILE_SYSTEM_COMMAND_FAILED, with the command and whatever
     * output was gathered before the failure.
     */
    public static Status runCommand(List<String> command) throws Exception {
        Status status = Status.INPROGRESS;
        FileSystemInfo fsInfo = FileSystemInfo.getInstance();
        List<String> output = new ArrayList<>();
        boolean succeeded = true;
        try {
            succeeded = fsInfo.runCommand(command.toArray(new String[0]), output);
        } catch (Exception e) {
            throw new ValidationException(e,
                    PluginErrorCode.FILE_SYSTEM_COMMAND_FAILED,
                    new Object[] {command, output});
        }
        if (!succeeded) {
            status = Status.FAILED;
            throw new ValidationException(
                    PluginErrorCode.FILE_SYSTEM_COMMAND_FAILED,
                    new Object[] {command, output});
        }
        status = Status.SUCCEEDED;
        return status;
    }

    public static Status runCommandAsUser(List<String> cmd, String asUser, boolean isAsLocalUser) throws Exception {
        List<String> command = new ArrayList<>();
        boolean isWindows = PlatformInfo.getInstance().isWindows();
        // On Windows, or when running as the local user, the list is run unchanged and asUser is
        // ignored. Otherwise the command becomes su <asUser> -c '<args>', with all the quoted
        // arguments joined into the single string that su passes to the shell.
        if (!isWindows && !isAsLocalUser) {
            Path suPath = PathProvider.getCommandFullPath("su");
            if (suPath == null) {
                throw new ValidationException(PluginErrorCode.DEPLOY_DB_GOLDIMAGE_SUDO_PATH_NOT_EXISTS, new Object[] {});
            }
            command.add(suPath.toString());
            command.add(asUser);
            command.add("-c");
            List<String> quotedArgs = new ArrayList<>();
            for (String arg : cmd) {
                quotedArgs.add(quoteShellArgument(arg));
            }
            command.add(String.join(" ", quotedArgs));
        } else {
            command = cmd;
        }
        return runCommand(command);
    }

    private static String quoteShellArgument(String arg) {
        // Wraps the argument in single quotes and rewrites each embedded quote as '\'' so that the
        // shell reads it literally; for example, it's becomes 'it'\''s'.
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * Collects standard output lines, which are also logged at fine level, and only logs standard
     * error as warnings. A launch exception is logged, not thrown. The lines are joined with
     * single spaces, so line breaks are lost, and no output yields an empty string.
     */
    public static String runCmd(String[] cmd) {
        List<String> output = new ArrayList<>();
        try {
            OutputProcessor stdOutProcessor = new AbstractLineProcessor() {
                @Override
                public void processLine(String line, int lineNumber) {
                    logger.fine(line);
                    output.add(line);
                }
            };
            OutputProcessor stdErrProcessor = new AbstractLineProcessor() {
                @Override
                public void processLine(String line, int lineNumber) {
                    logger.warning(line);
                }
            };
            ProcessBuilder pb = new ProcessBuilder(cmd);
            ProcessLaunchInfo processLaunchInfo = new ProcessLaunchInfo(pb, stdOutProcessor, stdErrProcessor);
            ProcessLauncher.launch(processLaunchInfo);
        } catch (Exception e) {
            String cmdStr = String.join(" ", cmd);
            logger.log(Level.SEVERE, "Could not run command (cmd: " + cmdStr + ")");
        }
        if (output.isEmpty()) {
            return "";
        }
        return String.join(" ", output);
    }

    // Extracts the first balanced {...} block from the input
    public static String extractJson(String input) {
        // Example: for the input log {"a":{"b":1}} tail, the first '{' starts capture and sets the
        // count to 1. The inner pair raises the count to 2 and back to 1, and the final '}' brings
        // it to 0 and stops, giving {"a":{"b":1}}. Braces are counted wherever they appear,
        // including inside quoted values. With no '{' the result is empty, with unbalanced braces
        // it runs to the end of the input, and a null input throws NullPointerException.
        StringBuilder jsonBuilder = new StringBuilder();
        boolean insideJson = false;
        int braceCount = 0;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == '{') {
                if (!insideJson) {
                    insideJson = true;
                }
                braceCount++;
            }
            if (insideJson) {
                jsonBuilder.append(c);
            }
            if (c == '}' && insideJson) {
                braceCount--;
                if (braceCount == 0 && insideJson) {
                    break;
                }
            }
        }
        return jsonBuilder.toString();
    }

    public static String promptForPassword(PasswordVariable password, int retryNumber) {
        String passwordValue = null;
        boolean isStaticMode = true;
        try {
            // The first argument is always false here, and the retry count passed on is one more
            // than the caller's value; the caller's own variable is not changed.
            passwordValue = password.promptForPassword(!isStaticMode, ++retryNumber);
        } catch (IOException | ValidationException e) {
            if (e instanceof IOException) {
                logger.log(Level.SEVERE, String.format("Failed to prompt for %s variable", password.getTagID()), e);
            } else if (e instanceof ValidationException) {
                logger.log(Level.SEVERE, String.format("Password confirmation was not successful for %s variable", password.getTagID()));
            }
            // On an I/O or confirmation failure, the error is reported and the application is
            // asked to shut down with FAILURE; if shutdown returns, this method returns null.
            ExceptionManager.advise(new DefaultErrorMessage(e));
            Application.getInstance().shutdown(Application.CommonExitStatus.FAILURE);
        }
        return passwordValue;
    }
}
