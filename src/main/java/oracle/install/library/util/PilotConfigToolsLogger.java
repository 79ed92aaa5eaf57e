package oracle.install.library.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The configuration tools log file. PilotConfigToolsProgressMonitor opens it when a job starts,
 * logs the job's lines (echoing them on the console in silent mode) and closes it when the job
 * ends.
 */
public class PilotConfigToolsLogger {

    private static final Logger logger = Logger.getLogger(PilotConfigToolsLogger.class.getName());

    private final String logFilePath;
    private PrintWriter writer;

    public PilotConfigToolsLogger(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    /**
     * Creates the log folder and opens the file for append. A file that cannot be opened is
     * reported in the installer log, and lines are then not written.
     */
    public void open() {
        File file = new File(logFilePath);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try {
            writer = new PrintWriter(new FileWriter(file, true), true);
        } catch (IOException e) {
            logger.log(Level.WARNING, "Cannot open " + logFilePath, e);
        }
    }

    public void log(String line) {
        if (writer != null) {
            writer.println(line);
        }
    }

    public void close() {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }
}
