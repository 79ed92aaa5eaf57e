/*
 * Checks that CRSInfo takes the clusterware home from the crs_home entry of the file named by the
 * crs pointer property and lists nodes by running bin/olsnodes under that home. The script's exit
 * code is read from the rc file, so one test can switch it from success to failure.
 */
package oracle.install.library.crs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CRSInfoTest {
    @TempDir
    Path dir;

    @AfterEach
    void clear() {
        System.clearProperty("oracle.install.crs.pointer");
    }

    @Test
    void homeFromPointerAndNodesFromOlsnodes() throws Exception {
        Path olsnodes = dir.resolve("crs/bin/olsnodes");
        Files.createDirectories(olsnodes.getParent());
        Files.writeString(olsnodes, "#!/bin/sh\necho node1\necho\necho ' node2 '\nexit $(cat " + dir + "/rc)\n");
        olsnodes.toFile().setExecutable(true);
        Files.writeString(dir.resolve("rc"), "0");
        System.setProperty("oracle.install.crs.pointer", dir + "/olr.loc");
        // The pointer file does not exist yet, so there is no home.
        assertNull(CRSInfo.getInstance().getCRSHome());

        // Other keys such as olrconfig_loc are ignored. The same getInstance() reports the home
        // once the file exists.
        Files.writeString(dir.resolve("olr.loc"), "olrconfig_loc=/x\ncrs_home=" + dir + "/crs\n");
        assertEquals(dir + "/crs", CRSInfo.getInstance().getCRSHome());
        // The blank line is dropped and the spaces around node2 are trimmed.
        assertArrayEquals(new String[] {"node1", "node2"}, CRSInfo.getInstance().getNodesFromCRSstack());
        Files.writeString(dir.resolve("rc"), "2");
        // A non-zero exit from olsnodes raises IOException.
        assertThrows(IOException.class, () -> CRSInfo.getInstance().getNodesFromCRSstack());
    }
}
