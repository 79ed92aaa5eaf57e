// Stand-in for the ACFS command tool wrapper: runs the acfsutil stand-in of the bin folder it was
// given (fake clusterware home layout: see ClusterwareInfo).
// `<binDir>/acfsutil info fs -o freespace <mount point>` exits 0 and prints the free bytes.
package oracle.cluster.cmdtools;

import java.io.IOException;

public class OFSUtil {
    private final String acfsutil;

    public OFSUtil(String binDir) throws CmdToolUtilException {
        acfsutil = binDir + "/acfsutil";
    }

    public long getOFSFreeSpace(String mountPoint) throws CmdToolUtilException {
        try {
            Process p = new ProcessBuilder(acfsutil, "info", "fs", "-o", "freespace", mountPoint).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            if (p.waitFor() != 0)
                throw new CmdToolUtilException(out);
            return Long.parseLong(out);
        } catch (IOException | InterruptedException | NumberFormatException e) {
            throw new CmdToolUtilException(e.toString());
        }
    }
}
