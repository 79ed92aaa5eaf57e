/*
 * Tests ACFSUtil against small shell scripts written into crs/bin of a temporary folder, which
 * olr.loc names as crs_home through the crs pointer property. acfsutil answers "info fs" with a
 * mount list that includes a blank line and gives free space only for /mnt/acfs. It succeeds for
 * info on /mnt/acfs and /mnt/reg only. srvctl prints a resource type chosen by its fourth
 * argument. The scripts and pointer are rebuilt before each test, and os.name is restored after
 * each.
 */
package oracle.install.library.asm;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ACFSUtilTest {
    @TempDir
    Path dir;
    String home, os = System.getProperty("os.name");

    void tool(String name, String body) throws Exception {
        Path p = dir.resolve("crs/bin/" + name);
        Files.createDirectories(p.getParent());
        Files.writeString(p, "#!/bin/sh\n" + body + "\n");
        // The scripts run through /bin/sh and must be executable for ACFSUtil to start them.
        p.toFile().setExecutable(true);
    }

    @BeforeEach
    void fakeHome() throws Exception {
        home = dir + "/crs";
        tool("acfsdriverstate", "exit 0");
        tool("acfsutil", "case \"$*\" in\n'info fs') printf '/mnt/acfs\\n\\n/mnt/acfs2\\n/mnt/reg\\n';;\n"
                + "'info fs -o freespace /mnt/acfs') echo 4096;;\n'info fs /mnt/acfs'|'info fs /mnt/reg') ;;\n*) exit 1;;\nesac");
        tool("srvctl", "case $4 in /mnt/acfs) echo 'Type: ACFS_TYPE';; /mnt/reg) echo 'Type: ACFS_CLUSTER_TYPE';; *) exit 1;; esac");
        Files.writeString(dir.resolve("olr.loc"), "crs_home=" + home + "\n");
        System.setProperty("oracle.install.crs.pointer", dir + "/olr.loc");
    }

    @AfterEach
    void clear() {
        System.clearProperty("oracle.install.crs.pointer");
        System.setProperty("os.name", os);
    }

    @Test
    void driversMountPointsAndFreeSpaceFromTheClusterwareHome() {
        ACFSUtil acfs = ACFSUtil.getInstance();
        assertTrue(acfs.isACFSDriversConfigured());
        // The blank line printed by "info fs" is kept as an empty entry.
        assertEquals(Arrays.asList("/mnt/acfs", "", "/mnt/acfs2", "/mnt/reg"), acfs.getACFSMountPoints());
        // Only /mnt/acfs and /mnt/reg, the two mounts whose "info fs <mount>" run exits 0, count
        // as registered.
        assertEquals(List.of("/mnt/acfs", "/mnt/reg"), acfs.getRegisteredACFSMountPoints());
        assertEquals(4096, acfs.getFreeSpace("/mnt/acfs"));
    }

    @Test
    void pathRulesOnUnixAndWindows() {
        ACFSUtil acfs = new ACFSUtil();
        // Matching goes by whole path components: /mnt/acfs2/db lies under /mnt/acfs2, but
        // /mnt/acfs3 does not lie under /mnt/acfs. Case matters outside Windows.
        assertTrue(acfs.isPathOnACFS("/mnt/acfs") && acfs.isPathOnACFS("/mnt/acfs2/db"));
        assertFalse(acfs.isPathOnACFS("/mnt/acfs3") || acfs.isPathOnACFS("/MNT/ACFS"));
        assertTrue(acfs.isPathOnRegisteredACFS("/mnt/reg/db"));
        assertFalse(acfs.isPathOnRegisteredACFS("/mnt/acfs2/db") || acfs.isPathOnRegisteredACFS("/mnt/regx"));
        // srvctl is asked about the registered mount point holding the path, not a shorter sibling
        assertTrue(acfs.isAcfsPathRegisteredWithSrvctl(home, "/mnt/acfs") && acfs.isAcfsPathRegisteredWithSrvctl(home, "/mnt/reg/db"));
        // /mnt/acfs2/db lies under an unregistered mount, /other lies under none, and dir itself
        // has no bin/srvctl.
        assertFalse(acfs.isAcfsPathRegisteredWithSrvctl(home, "/mnt/acfs2/db") || acfs.isAcfsPathRegisteredWithSrvctl(home, "/other")
                || acfs.isAcfsPathRegisteredWithSrvctl(dir.toString(), "/mnt/reg"));
        // With os.name set to Windows, paths are compared ignoring case but still by whole
        // components, so /MNT/REGX stays outside /mnt/reg.
        System.setProperty("os.name", "Windows 10");
        assertTrue(acfs.isPathOnACFS("/MNT/ACFS2/db") && acfs.isPathOnRegisteredACFS("/MNT/REG/db"));
        assertFalse(acfs.isPathOnRegisteredACFS("/MNT/REGX"));
    }

    @Test
    void resourceTypeAndFreeSpaceFailures() {
        ACFSUtil acfs = new ACFSUtil();
        // srvctl reports ACFS_TYPE for /mnt/acfs, which counts as valid. ACFS_CLUSTER_TYPE for
        // /mnt/reg does not.
        assertTrue(acfs.isMountpointValidACFSResourceType(home, "/mnt/acfs/db"));
        assertFalse(acfs.isMountpointValidACFSResourceType(home, "/mnt/reg/db"));
        assertFalse(acfs.isMountpointValidACFSResourceType(home, "/other") || acfs.isMountpointValidACFSResourceType(home, "/mnt/acfs2/db"));
        // A null path and a mount with no free-space output both give 0.
        assertEquals(0, acfs.getFreeSpace(null));
        assertEquals(0, acfs.getFreeSpace("/mnt/reg"));
    }

    @Test
    void driversNotLoadedOrNoClusterwareHome() throws Exception {
        // acfsdriverstate now succeeds only when asked "installed". Drivers then count as
        // installed but not configured, and every mount query returns null or false.
        tool("acfsdriverstate", "[ $1 = installed ]");
        ACFSUtil acfs = new ACFSUtil();
        assertTrue(acfs.isACFSDriversInstalled());
        assertFalse(acfs.isACFSDriversConfigured());
        assertNull(acfs.getACFSMountPoints());
        assertNull(acfs.getRegisteredACFSMountPoints());
        assertFalse(acfs.isPathOnACFS("/mnt/acfs"));

        // Without olr.loc there is no clusterware home, so even the installed check fails.
        Files.delete(dir.resolve("olr.loc"));
        acfs = new ACFSUtil();
        assertFalse(acfs.isACFSDriversInstalled() || acfs.isACFSDriversConfigured() || acfs.isPathOnRegisteredACFS("/mnt/reg"));
        assertNull(acfs.getACFSMountPoints());
        assertFalse(acfs.isAcfsPathRegisteredWithSrvctl(home, "/mnt/reg"));
    }
}
