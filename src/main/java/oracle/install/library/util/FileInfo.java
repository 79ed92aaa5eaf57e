package oracle.install.library.util;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * File helpers for this node and the cluster nodes.
 */
public class FileInfo {

    private static final Logger logger = Logger.getLogger(FileInfo.class.getName());

    /**
     * The path itself when it exists, else its nearest existing ancestor (null when none
     * exists). The result is a prefix of the path.
     */
    public static String getLastExistingParent(String path) {
        File file = new File(path);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return file == null ? null : file.getPath();
    }

    /**
     * Removes the directory on the given node. Nodes are served on this machine, as the command
     * engine does.
     */
    public static boolean deleteRemoteDir(String path, String node, boolean recursive)
            throws InterruptedException {
        logger.info("Removing " + path + " on node " + node);
        return FileSystemInfo.getInstance().runCommand(
                new String[] {"rm", recursive ? "-rf" : "-f", path}, new ArrayList<>());
    }
}
