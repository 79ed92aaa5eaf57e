package oracle.install.library.util;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.Map;

import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.VariableSettings;

/**
 * Saves the run's answers when the jobs complete, so a later resume can be given them again.
 */
public class PilotConfigToolsManager {

    /** Name of the response file inside the checkpoint folder. */
    public static final String CHECKPOINT_RESPONSE_FILE = "checkpoint.rsp";

    private static final PilotConfigToolsManager instance = new PilotConfigToolsManager();

    private JobContext jobContext;

    public static PilotConfigToolsManager getInstance() {
        return instance;
    }

    public void setJobContext(JobContext jobContext) {
        this.jobContext = jobContext;
    }

    /**
     * Writes the global variables as KEY=VALUE lines to checkpoint.rsp in the checkpoint folder,
     * leaving out the passwords (names containing PASSWORD). Nothing is written without a context
     * or a folder.
     */
    public void saveCheckpointResponseFile() {
        if (jobContext == null || jobContext.getCheckpointDir() == null) {
            return;
        }
        File dir = jobContext.getCheckpointDir();
        dir.mkdirs();
        try (PrintWriter out = new PrintWriter(new File(dir, CHECKPOINT_RESPONSE_FILE), "UTF-8")) {
            for (Map.Entry<String, VariableSettings> e : jobContext.getGlobalVariableMap().entrySet()) {
                if (!e.getKey().toUpperCase().contains("PASSWORD")) {
                    out.println(e.getKey() + "=" + e.getValue().getValue());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
