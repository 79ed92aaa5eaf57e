/*
 * Runs single steps of MoveDBJob, chosen by job id, against a hand-built MoveDBSettings bean, and
 * checks the status, messages and commands launched. The job helper wraps the bean in a fresh
 * context. The run helper also calls the job. The error helper returns the message of the
 * exception that call throws. Small shell scripts written by script record the arguments they
 * receive into files that the tests read back. Steps covered are creating the target home,
 * unzipping the image, the dbca move command, and the root script run through sudo or as root.
 */
package oracle.install.ivw.common.driver.job.plugin.movedb;

import static org.junit.jupiter.api.Assertions.*;
import static oracle.install.commons.util.progress.Status.FAILED;
import static oracle.install.commons.util.progress.Status.SUCCEEDED;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.JobStatus;
import oracle.install.ivw.common.bean.MoveDBSettings;

class MoveDBJobTest {
    @TempDir
    Path dir;

    /**
     * Creates parent directories, writes a /bin/sh script with the body and marks it executable so
     * the job can start it as a command. MoveDBRunTest reuses it.
     */
    static void script(Path p, String body) throws Exception {
        Files.createDirectories(p.getParent());
        Files.writeString(p, "#!/bin/sh\n" + body + "\n");
        p.toFile().setExecutable(true);
    }

    private static MoveDBJob job(String id, MoveDBSettings bean) {
        JobContext ctx = new JobContext();
        ctx.setSetupBean(bean);
        return new MoveDBJob(ctx, new JobStatus(), id);
    }

    private static MoveDBJob run(String id, MoveDBSettings bean) throws Exception {
        MoveDBJob job = job(id, bean);
        job.call();
        return job;
    }

    private static String error(String id, MoveDBSettings bean) {
        return assertThrows(Exception.class, () -> run(id, bean)).getMessage();
    }

    @Test
    void targetHomeAndImageChecks() throws Exception {
        MoveDBSettings b = new MoveDBSettings();
        Path home = dir.resolve("a/home");
        b.setTargetHome(home.toString());
        assertEquals(SUCCEEDED, run("CREATE_LOCATIONS", b).getStatus());
        assertTrue(Files.isDirectory(home));
        // Running CREATE_LOCATIONS a second time on the same empty home still succeeds, so an
        // existing empty directory is accepted.
        assertEquals(SUCCEEDED, run("CREATE_LOCATIONS", b).getStatus());
        b.setImagePath(dir.resolve("none.zip").toString());
        // A missing image is reported by an exception, not by a FAILED status.
        assertEquals("[INS-35001] The specified gold image path '" + dir.resolve("none.zip") + "' does not exist.",
            error("UNZIP_IMAGE", b));
        Files.createFile(home.resolve("f"));
        // a home that cannot be created: its parent is a file
        b.setTargetHome(home.resolve("f/home").toString());
        // A home that cannot be created gives a FAILED status, while the checks below throw
        // instead.
        assertEquals(FAILED, run("CREATE_LOCATIONS", b).getStatus());
        b.setTargetHome(home.toString());
        // The home now holds the file f, so it is rejected as not empty.
        assertEquals("[INS-35002] The specified target home '" + home + "' is not empty.", error("CREATE_LOCATIONS", b));
        // f is a regular file, so it fails the directory check.
        b.setTargetHome(home.resolve("f").toString());
        assertEquals("[INS-35005] The specified target home '" + home.resolve("f") + "' is not a directory.",
            error("CREATE_LOCATIONS", b));
    }

    @Test
    void locationsAndUnzipOnlyInTheImageFlow() {
        MoveDBSettings b = new MoveDBSettings();
        // Each job id is checked with the flow off and on. CREATE_LOCATIONS and UNZIP_IMAGE may
        // run only in the flow, and every other step may always run. For example, flow=false with
        // UNZIP_IMAGE expects false.
        for (boolean flow : new boolean[] {false, true}) {
            b.setSetupHomeAsFlow(flow);
            for (MoveDBJob.MoveDBJobs id : MoveDBJob.MoveDBJobs.values()) {
                boolean imageStep = id == MoveDBJob.MoveDBJobs.CREATE_LOCATIONS || id == MoveDBJob.MoveDBJobs.UNZIP_IMAGE;
                assertEquals(flow || !imageStep, job(id.name(), b).canRunJob(), id + " " + flow);
            }
        }
    }

    @Test
    void moveDbPassesEveryOptionThatIsSet() throws Exception {
        Path args = dir.resolve("args");
        // The target home is dir, so dbca is expected at dir/bin/dbca. The script writes one
        // argument per line, so the test sees argument boundaries.
        script(dir.resolve("bin/dbca"), "printf '%s\\n' \"$@\" > " + args);
        MoveDBSettings b = new MoveDBSettings();
        b.setTargetHome(dir.toString());
        b.setSourceDB("orcl");
        // With only the source DB set, just the four base arguments are passed. The status is not
        // checked on this call.
        run("MOVE_DB", b);
        assertEquals(List.of("-moveDatabase", "-silent", "-sourceDB", "orcl"), Files.readAllLines(args));
        for (String t : List.of("ContinueWithDBDowntime", "ContinueWithRolling", "DoNotEnableTwoStagePatches",
                "ErrorOnMissingPatches", "NonRolling", "SkipClosedPdbs", "SkipDatapatch", "SkipMissingPatchValidation")) {
            // Each boolean option is set by reflection through its String setter with "true".
            MoveDBSettings.class.getMethod("set" + t, String.class).invoke(b, "true");
        }
        b.setDirectoryPathsToCopy("/d1,/d2");
        b.setDrainTimeOut("120");
        b.setExceptionPatchList("1, 2");
        b.setFilePathsToCopy("/f1,/f2");
        b.setListenersToMove("L1");
        b.setNodeListForMove("n1,n2");
        b.setPostMoveScripts("/s1");
        b.setPostMoveRollbackScripts("/r1");
        b.setSkipPdbsList("p1,p2");
        b.setSqlNetConfigPreference("pref");
        b.setSysDdbaUserName("sys1");
        b.setDbcaExtraArgs("-x, -y");
        assertEquals(SUCCEEDED, run("MOVE_DB", b).getStatus());
        // Options come out in a fixed order, not in the order they were set. "1, 2" loses its
        // space and becomes "1,2". "-x, -y" from the extra args becomes two separate trailing
        // arguments. The rollback scripts go out as -postRollbackScripts.
        assertEquals(List.of("-moveDatabase", "-silent", "-sourceDB", "orcl", "-continueWithDBDowntime", "true",
            "-continueWithRolling", "true", "-directoryPathsToCopy", "/d1,/d2", "-doNotEnableTwoStagePatches", "true",
            "-drainTimeoutInSeconds", "120", "-errorOnMissingPatches", "true", "-exceptionPatchList", "1,2",
            "-filePathsToCopy", "/f1,/f2", "-listenersToMove", "L1", "-nodeListForMove", "n1,n2", "-nonRolling", "true",
            "-postMoveScripts", "/s1", "-postRollbackScripts", "/r1", "-skipClosedPDBs", "true", "-skipDatapatch", "true",
            "-skipMissingPatchValidation", "true", "-skipPDBs", "p1,p2", "-sqlnetConfigPreference", "pref",
            "-sysDBAUserName", "sys1", "-x", "-y"), Files.readAllLines(args));
    }

    @Test
    void rootScriptThroughSudoOnEachNodeAndFailsOnAnExitCode() throws Exception {
        Path log = dir.resolve("log");
        // root.sh reads a password from stdin and logs its arguments and that password. The final
        // test makes it exit non-zero only when the password is rp.
        script(dir.resolve("root.sh"), "read p; echo \"$* $p\" >> " + log + "; [ $p != rp ]");
        // This sudo logs its first three arguments (-S -u user), drops them, and execs the rest,
        // so the child's stdin still carries the password.
        script(dir.resolve("sudo"), "echo \"$1 $2 $3\" >> " + log + "; shift 3; exec \"$@\"");
        MoveDBSettings b = new MoveDBSettings();
        b.setTargetHome(dir.toString());
        b.setConfigSettings("SUDO");
        b.setSudoPath(dir.resolve("sudo").toString());
        b.setSudoUserName("oracle");
        b.setSudoPassword("sp".toCharArray());
        // There are two nodes, so the root script runs twice. The log gets a sudo line and a
        // root.sh line per node, four lines in all.
        b.setNodeListForMove("n1,n2");
        assertEquals(SUCCEEDED, run("RUN_ROOTSCRIPT", b).getStatus());
        // Under SUDO, root.sh reads the sudo password sp. Since sp is not rp, both runs succeed.
        assertEquals(List.of("-S -u oracle", "-silent sp", "-S -u oracle", "-silent sp"), Files.readAllLines(log));
        b.setConfigSettings("ROOT");
        b.setRootPassword("rp".toCharArray());
        assertEquals(FAILED, run("RUN_ROOTSCRIPT", b).getStatus());
        // In ROOT mode no sudo line is logged. root.sh reads the root password rp and exits
        // non-zero, and its line is the fifth in the log.
        assertEquals("-silent rp", Files.readAllLines(log).get(4));
    }
}
