/*
 * Exercises the static process helpers of InstallerPluginHelper with real shell tools on the host.
 * runCommand and runCommandAsUser return a Status, or throw ValidationException with a coded
 * message on failure. runCmd returns the joined stdout, and gives an empty string when the command
 * cannot run. extractJson pulls the first brace-balanced block out of text.
 */
package oracle.install.ivw.common.util;

import static oracle.install.ivw.common.util.InstallerPluginHelper.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.pilot.util.PathProvider;
import oracle.install.commons.util.progress.Status;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallerPluginHelperTest {

    @Test
    void runCommandRunsTheBuiltCommandAndReportsItsOutputOnFailure(@TempDir Path dir) throws Exception {
        CommandBuilder ok = new CommandBuilder("touch");
        ok.addFlag(dir.resolve("ran").toString());
        // A zero exit gives SUCCEEDED. The touched file proves the command really ran.
        assertEquals(Status.SUCCEEDED, runCommand(ok.buildAsList()));
        assertTrue(Files.exists(dir.resolve("ran")));

        CommandBuilder bad = new CommandBuilder("sh");
        bad.addOption("-c", "echo out; echo err >&2; exit 3");
        ValidationException e = assertThrows(ValidationException.class, () -> runCommand(bad.buildAsList()));
        // The message names the command as a list and then the output lines, stdout first and
        // stderr after: [out, err].
        assertEquals("[INS-34009] Command '[sh, -c, echo out; echo err >&2; exit 3]' failed.\nOutput: [out, err]",
                e.getMessage());
        // A program that cannot be started also gives INS-34009 with its path.
        e = assertThrows(ValidationException.class, () -> runCommand(List.of(dir.resolve("none").toString())));
        assertTrue(e.getMessage().startsWith("[INS-34009] Command '[" + dir.resolve("none")), e.getMessage());
    }

    @Test
    void runCommandAsUserQuotesEachArgumentForSu(@TempDir Path dir) throws Exception {
        Path out = dir.resolve("out");
        // sh -c takes $0 as the output path and $1 as the text. The text holds a quote, $HOME and
        // a semicolon, so any re-quoting error under su would change what is written.
        List<String> cmd = List.of("sh", "-c", "printf %s \"$1\" > \"$0\"", out.toString(), "it's $HOME; a");
        // as the local user the command runs as it is, whatever the user's name
        assertEquals(Status.SUCCEEDED, runCommandAsUser(cmd, "no_such_user_x", true));
        assertEquals("it's $HOME; a", Files.readString(out));
        Files.delete(out);
        // With no su on the host, running as another user fails with INS-34006, and the test ends
        // there.
        if (PathProvider.getCommandFullPath("su") == null) {
            ValidationException e = assertThrows(ValidationException.class,
                    () -> runCommandAsUser(cmd, "root", false));
            assertTrue(e.getMessage().startsWith("[INS-34006]"), e.getMessage());
            return;
        }
        // The rest needs su to run without a password, which only root has. Otherwise the test is
        // skipped.
        assumeTrue("root".equals(System.getProperty("user.name")), "su without a password needs root");
        assertEquals(Status.SUCCEEDED, runCommandAsUser(cmd, "root", false));
        assertEquals("it's $HOME; a", Files.readString(out));
        // With su, an unknown user fails with INS-34009 and the message names the user.
        ValidationException e = assertThrows(ValidationException.class,
                () -> runCommandAsUser(cmd, "no_such_user_x", false));
        assertTrue(e.getMessage().startsWith("[INS-34009]") && e.getMessage().contains("no_such_user_x"),
                e.getMessage());
    }

    @Test
    void runCmdJoinsStandardOutputOnly() {
        // The stderr line x is dropped, and the stdout lines are joined with single spaces.
        assertEquals("a b c", runCmd(new String[] {"sh", "-c", "echo a; echo x >&2; echo b; echo c"}));
        assertEquals("", runCmd(new String[] {"sh", "-c", "echo x >&2"}));
        // A missing program yields "" instead of an exception.
        assertEquals("", runCmd(new String[] {"/no/such/command"}));
    }

    @Test
    void extractJsonTakesTheFirstBalancedBlock() {
        // Nested braces are counted, so the whole first block is returned and the later {"c":2} is
        // ignored.
        assertEquals("{\"a\":{\"b\":1}}", extractJson("log {\"a\":{\"b\":1}} tail {\"c\":2}"));
        assertEquals("", extractJson("no json"));
        // When the block never closes, the text from the first brace to the end is returned.
        assertEquals("{\"a\":{\"b\":1}", extractJson("x {\"a\":{\"b\":1}"));
    }
}
