/*
 * Runs the whole plug-in in a child JVM through Start, with ORACLE_HOME set to a source home. It
 * checks the step statuses printed and the log written by the gold image's programs. image zips
 * runInstaller, root.sh and bin/dbca, each of which appends its arguments to one log. root.sh also
 * logs the password it reads and fails while a FAIL file exists. start passes fixed variables plus
 * extra ones, writes the password answers to stdin, and returns stdout followed by the exit code.
 * The resume test depends on the checkpoint directory that the earlier run left behind.
 */
package oracle.install.ivw.common.driver.job.plugin.movedb;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plug-in as the installer runs it: Start in a child JVM, ORACLE_HOME the source home. */
class MoveDBRunTest {
    @TempDir
    Path dir;

    /** A gold image whose programs log their arguments (root.sh also the password it reads). */
    private String image() throws Exception {
        Path img = dir.resolve("img"), log = dir.resolve("log");
        MoveDBJobTest.script(img.resolve("runInstaller"), "echo \"runInstaller $*\" >> " + log);
        MoveDBJobTest.script(img.resolve("root.sh"),
            "read p; echo \"root.sh $* $p\" >> " + log + "; [ ! -f " + dir.resolve("FAIL") + " ]");
        MoveDBJobTest.script(img.resolve("bin/dbca"), "echo \"dbca $*\" >> " + log);
        // Zipping from inside img puts the scripts at the archive root. This needs a zip command
        // on the PATH.
        assertEquals(0, new ProcessBuilder("zip", "-qr", "../img.zip", ".").directory(img.toFile())
            .inheritIO().start().waitFor());
        return dir.resolve("img.zip").toString();
    }

    private String start(String mode, String answers, String... vars) throws Exception {
        // -Dcheckpoint.dir puts the checkpoints under the temp dir, so a resume in a second JVM
        // finds what the first run saved.
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), "-Dcheckpoint.dir=" + dir.resolve("cp"),
            "oracle.install.example.Start", "movedb", mode, "TARGET_HOME=" + dir.resolve("new"),
            "CONFIG_METHOD=ROOT", "DRAIN_TIME_OUT=0"));
        cmd.addAll(List.of(vars));
        // stderr is discarded so that only stdout, which holds the step statuses, is compared.
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD);
        pb.environment().put("ORACLE_HOME", dir.resolve("src").toString());
        Process p = pb.start();
        p.getOutputStream().write(answers.getBytes());
        // Closing stdin marks the end of the answers.
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes());
        // Appending "rc=" lets one assertion check both output and exit code, as in "...MOVE_DB:
        // SUCCEEDED\nrc=0".
        return out + "rc=" + p.waitFor();
    }

    private List<String> log() throws Exception {
        return Files.readAllLines(dir.resolve("log"));
    }

    @Test
    void runMovesTheDatabaseIntoTheImageHome() throws Exception {
        String out = start("run", "pw\npw\n", "IMAGE_PATH=" + image(), "SOURCE_DB=orcl", "NODE_LIST_FOR_MOVE=n1,n2");
        assertTrue(out.endsWith("MOVE_DB: SUCCEEDED\nrc=0"), out);
        // runInstaller gets the source home through -setupDBHomeAs. root.sh runs once per node
        // with the entered password, and dbca gets the node list.
        assertEquals(List.of("runInstaller -setupDBHomeAs " + dir.resolve("src") + " -silent -skipPrereqs",
            "root.sh -silent pw", "root.sh -silent pw",
            "dbca -moveDatabase -silent -sourceDB orcl -nodeListForMove n1,n2"), log());
    }

    @Test
    void resumeRereadsTheVariablesAndPromptsAgain() throws Exception {
        String zip = image();
        Files.createFile(dir.resolve("FAIL"));
        String out = start("run", "a\na\n", "IMAGE_PATH=" + zip, "SOURCE_DB=orcl");
        // root.sh fails, the run ends with exit code 1, and MOVE_DB is never reached.
        assertTrue(out.endsWith("RUN_ROOTSCRIPT: FAILED\nrc=1"), out);
        Files.delete(dir.resolve("FAIL"));
        out = start("resume", "b\nb\n", "IMAGE_PATH=" + zip, "SOURCE_DB=db2");
        // Resume runs INITIALIZE again, so it picks up the new SOURCE_DB and the new password b.
        // It then retries RUN_ROOTSCRIPT and runs MOVE_DB.
        assertTrue(out.endsWith(": INITIALIZE: SUCCEEDED\nRUN_ROOTSCRIPT: SUCCEEDED\nMOVE_DB: SUCCEEDED\nrc=0"), out);
        assertEquals(List.of("root.sh -silent a", "root.sh -silent b", "dbca -moveDatabase -silent -sourceDB db2"),
            log().subList(1, 4));
    }
}
