/*
 * Drives the INITIALIZE job of the move-database plug-in from global variables and standard input,
 * then checks the setup bean it leaves in the context. The init helper fills the context's global
 * variable map from VAR=value strings and swaps System.in for the password answers while the job
 * runs. It then returns the bean. The error helper runs init with no answers and returns the
 * message of the exception thrown. The tests cover the rule on source and target home, root and
 * sudo settings, defaults, and what the checkpoint file holds.
 */
package oracle.install.ivw.common.driver.job.plugin.movedb;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFileAttributes;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.JobStatus;
import oracle.install.commons.pilot.bean.VariableSettings;
import oracle.install.ivw.common.bean.MoveDBSettings;
import oracle.install.ivw.common.bean.MoveDBSettings.ConfigMethod;

class InitializeJobTest {
    @TempDir
    Path dir;

    /** Runs INITIALIZE over VAR=value pairs with the answers on standard input. */
    private MoveDBSettings init(String answers, String... vars) throws Exception {
        JobContext ctx = new JobContext();
        // The checkpoint directory lies under the JUnit temp dir, so rootSettingsFromTheVariables
        // can read back the setupBean.json that the job writes.
        ctx.setCheckpointDir(dir.resolve("cp").toFile());
        for (String v : vars) {
            // A limit of 2 splits only at the first '=', so a value may itself contain '='. A
            // string with no '=' would fail at kv[1].
            String[] kv = v.split("=", 2);
            ctx.getGlobalVariableMap().put(kv[0], new VariableSettings(kv[0], kv[1]));
        }
        InputStream in = System.in;
        // Each password takes two lines, the entry and its confirmation, as in "rp\nrp\n".
        System.setIn(new ByteArrayInputStream(answers.getBytes()));
        try {
            new InitializeJob(ctx, new JobStatus(), "INITIALIZE").call();
        } finally {
            // Restoring in finally keeps the replaced stdin from leaking into other tests, even
            // when the job throws.
            System.setIn(in);
        }
        return (MoveDBSettings) ctx.getSetupBean();
    }

    private String error(String... vars) {
        return assertThrows(Exception.class, () -> init("", vars)).getMessage();
    }

    @Test
    void exactlyOneOfSourceAndTargetHome() {
        String neither = "[INS-35006] Neither the source home nor the target home is specified.";
        assertEquals(neither, error("CONFIG_METHOD=ROOT"));
        // Values made only of whitespace, here a space and a tab, count as unset.
        assertEquals(neither, error("SOURCE_HOME= ", "TARGET_HOME=\t"));
        assertEquals("[INS-35007] Passing the source home and the target home is not allowed.",
            error("SOURCE_HOME=/a", "TARGET_HOME=/b"));
    }

    @Test
    void rootSettingsFromTheVariables() throws Exception {
        // TARGET_HOME is the real temp directory, so its POSIX owner and group can be read.
        // CONFIG_METHOD=other is not a method name, yet the next line expects ROOT.
        MoveDBSettings s = init("rp\nrp\n", "IMAGE_PATH=/i.zip", "TARGET_HOME=" + dir, "CONFIG_METHOD=other",
            "DRAIN_TIME_OUT=120", "SKIP_PDBS= p1 , p2,p3 ", "CONTINUE_WITH_ROLLING=TRUE", "NON_ROLLING=yes");
        assertEquals(ConfigMethod.ROOT, s.getConfigSettings());
        assertArrayEquals("rp".toCharArray(), s.getRootPassword());
        assertNull(s.getSudoPassword());
        // " p1 , p2,p3 " is split at the commas and each entry is trimmed, giving [p1, p2, p3].
        assertEquals(List.of("p1", "p2", "p3"), s.getSkipPdbsList());
        assertEquals(List.of(), s.getListenersToMove());
        assertTrue(s.isContinueWithRolling());
        // "TRUE" reads as true, but "yes" reads as false.
        assertFalse(s.isNonRolling());
        assertEquals(120, s.getDrainTimeOut());
        // IMAGE_PATH is given here and the flow flag is true. In sudoDefaultsPathAndUser no image
        // path is given and the flag is false.
        assertTrue(s.isSetupHomeAsFlow());
        PosixFileAttributes a = Files.readAttributes(dir, PosixFileAttributes.class);
        // Owner and group are expected to match the POSIX attributes of the directory passed as
        // TARGET_HOME.
        assertEquals(a.owner().getName(), s.getSourceHomeOwner());
        assertEquals(a.group().getName(), s.getSourceHomeGroup());
        // The root password must not appear in the checkpoint file.
        assertFalse(Files.readString(dir.resolve("cp/setupBean.json")).contains("rootPassword"));
    }

    @Test
    void sudoDefaultsPathAndUser() throws Exception {
        MoveDBSettings s = init("sp\nsp\n", "TARGET_HOME=/t", "CONFIG_METHOD=sudo", "DRAIN_TIME_OUT=0");
        assertEquals(ConfigMethod.SUDO, s.getConfigSettings());
        // Without SUDO_PATH and SUDO_USERNAME, the job falls back to /usr/local/bin/sudo and the
        // JVM's current user.
        assertEquals("/usr/local/bin/sudo", s.getSudoPath());
        assertEquals(System.getProperty("user.name"), s.getSudoUserName());
        assertArrayEquals("sp".toCharArray(), s.getSudoPassword());
        assertNull(s.getRootPassword());
        assertFalse(s.isSetupHomeAsFlow());
        // "SUDO" here and "sudo" above both select SUDO, so case does not matter in the method
        // name.
        s = init("x\nx\n", "TARGET_HOME=/t", "CONFIG_METHOD=SUDO", "DRAIN_TIME_OUT=0", "SUDO_PATH=/opt/sudo",
            "SUDO_USERNAME=oracle");
        assertEquals("/opt/sudo", s.getSudoPath());
        assertEquals("oracle", s.getSudoUserName());
    }
}
