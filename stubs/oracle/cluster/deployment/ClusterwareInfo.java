// Stand-in for the clusterware deployment layer's ACFS queries. Clusterware and ACFS cannot be had
// here, so the answers come from small tool stand-ins that a run or a test puts into a fake
// clusterware home. A tool that exits non-zero means "no"; one that cannot be started gives an
// InstallException (which ACFSUtil also takes as "no").
//   <crsHome>/bin/acfsdriverstate installed   exit 0: the ACFS drivers are installed
//   <crsHome>/bin/acfsdriverstate loaded      exit 0: the ACFS drivers are configured (loaded)
//   <bin>/acfsutil                            its presence makes <bin> the acfsutil folder
//   <bin>/acfsutil info fs                    prints the ACFS mount points, one a line
//   <bin>/acfsutil info fs <path>             exit 0: path is a mounted ACFS file system
//   <crsHome>/bin/srvctl config filesystem -path <mount point>
//                                             exit 0: registered; its line "Type: <ACFSResourceType name>" gives the type
// OFSUtil adds `<bin>/acfsutil info fs -o freespace <mount point>`.
package oracle.cluster.deployment;

import java.io.File;
import java.io.IOException;
import java.util.List;

import oracle.cluster.install.InstallException;
import oracle.cluster.util.NotExistsException;

public class ClusterwareInfo {
    public String getOFSUtilDirectory(String binDir) throws InstallException {
        return new File(binDir, "acfsutil").isFile() ? binDir : null;
    }

    public boolean isACFSDriversConfigured(String crsHome) throws InstallException {
        return run(crsHome + "/bin/acfsdriverstate", "loaded") != null;
    }

    public boolean isACFSDriversInstalled(String crsHome) throws InstallException {
        return run(crsHome + "/bin/acfsdriverstate", "installed") != null;
    }

    public List<String> getOFSMountPoints(String acfsutilPath) throws InstallException {
        return run(acfsutilPath + "/acfsutil", "info", "fs");
    }

    public boolean isACFSPath(String acfsutilPath, String path) throws InstallException {
        return run(acfsutilPath + "/acfsutil", "info", "fs", path) != null;
    }

    public boolean isACFSPathRegistered(String crsHome, String path) throws InstallException {
        return run(crsHome + "/bin/srvctl", "config", "filesystem", "-path", path) != null;
    }

    public ACFSResourceType getACFSResourceType(String crsHome, String path) throws InstallException, NotExistsException {
        List<String> out = run(crsHome + "/bin/srvctl", "config", "filesystem", "-path", path);
        if (out == null)
            throw new NotExistsException("No file system resource for " + path);
        for (String line : out)
            if (line.startsWith("Type:"))
                return ACFSResourceType.valueOf(line.substring(5).trim());
        return null;
    }

    /** The tool's output lines when it exits 0, else null. */
    private static List<String> run(String... command) throws InstallException {
        try {
            Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            List<String> out = p.inputReader().lines().toList();
            return p.waitFor() == 0 ? out : null;
        } catch (IOException | InterruptedException e) {
            throw new InstallException(e.toString());
        }
    }
}
