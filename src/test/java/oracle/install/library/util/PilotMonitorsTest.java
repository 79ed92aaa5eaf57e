/*
 * Tests the installer's progress monitors, job-status listener and exception handler, which sit
 * between the pilot job engine and the console, configTools log and UI job list. Two tests run
 * Start.main in a child JVM with ORACLE_HOME and the inventory pointer in its environment and a
 * checkpoint folder property. They check console output, the log under cfgtoollogs and
 * checkpoint.rsp, and need zip, cp and stubs/dbhome relative to the working folder. The other
 * tests work in-process on monitor singletons, ExceptionManager's last advised message and
 * Application switches. These are JVM-wide, so tests set what they need first and restore -silent
 * in finally.
 */
package oracle.install.library.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.install.commons.pilot.AppOperationEvent;
import oracle.install.commons.pilot.bean.ExecutionResult;
import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.JobSettings;
import oracle.install.commons.pilot.bean.JobStatus;
import oracle.install.commons.pilot.exception.PilotException;
import oracle.install.commons.pilot.job.DataDrivenJob;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.StatusMessage;
import oracle.install.commons.util.exception.*;
import oracle.install.commons.util.message.PlainContent;
import oracle.install.commons.util.progress.*;
import oracle.install.driver.oui.ConfigJob;
import oracle.install.example.Start;
import oracle.install.ivw.common.resource.CommonErrorCode;
import oracle.install.ivw.common.resource.StringResourceBundle;

class PilotMonitorsTest {
    @TempDir
    Path dir;

    /** Start.main in a child JVM, ORACLE_HOME (env) the installer's home; stdout and stderr. */
    private String start(String in, String... args) throws Exception {
        // The child uses the same java binary and class path as the test.
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), "-Dcheckpoint.dir=" + dir.resolve("cp"),
            Start.class.getName()));
        cmd.addAll(List.of(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        // Because ORACLE_HOME is the temporary folder, the child writes cfgtoollogs there.
        pb.environment().put("ORACLE_HOME", dir.toString());
        pb.environment().put("ORA_INVENTORY_POINTER", dir.resolve("oraInst.loc").toString());
        Process p = pb.start();
        // The given input is written and stdin is closed, so reads past those lines see end of
        // input.
        p.getOutputStream().write(in.getBytes());
        p.getOutputStream().close();
        // All output is read before waitFor, so the child cannot block on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    /**
     * Every status message is cast to ErrorMessage, so a job holding another kind fails the test
     * with ClassCastException.
     */
    private static List<ErrorMessage> messages(Job job) {
        List<ErrorMessage> list = new ArrayList<>();
        for (StatusMessage m : job.getStatusMessages()) {
            list.add((ErrorMessage) m);
        }
        return list;
    }

    @Test
    void deployRunIsLoggedForTheConfigTools() throws Exception {
        Path home = Files.createDirectories(dir.resolve("home1"));
        // Zips the contents of stubs/dbhome, added relative to ".", into gold.zip. zip must exit
        // 0.
        assertEquals(0, new ProcessBuilder("zip", "-qr", dir.resolve("gold.zip").toString(), ".")
            .directory(Path.of("stubs", "dbhome").toFile()).start().waitFor());
        String out = start("", "deploydbgoldimage", "run", "-silent", "ORACLE_HOME=" + home, "VERSION=23",
            "ORACLE_BASE=" + dir.resolve("base"), "GOLD_IMAGE_PATH=" + dir.resolve("gold.zip"),
            "ROOT_USER_PASSWORD=secret", "TOTAL_MEMORY=2048", "NUMBER_OF_PDBS=1", "CREATE_DB=false");
        // The console shows the task's start and completion lines and a "[ Start ]" log-format
        // line.
        assertTrue(out.contains("Starting 'Setup software'") && out.contains("Completed 'Setup software'")
            && out.contains("\n[ Start ] SETUP_SOFTWARE - "), out);
        Path log;
        // Takes the first file in cfgtoollogs, because exactly one log is expected.
        try (Stream<Path> logs = Files.list(dir.resolve("cfgtoollogs"))) {
            log = logs.collect(Collectors.toList()).get(0);
        }
        assertTrue(log.getFileName().toString().matches("configTools_[-_0-9]+[AP]M\\.log"), log.toString());
        // Each of these five jobs logs Start, Exit Code 0, End and a blank line, after the
        // timestamps are stripped. The database and listener jobs that the in-process test lists
        // are not logged in this run.
        assertEquals(Stream.of("INITIALIZE", "CREATE_LOCATIONS", "SETUP_SOFTWARE", "RUN_ORAINST_SCRIPT", "RUN_ROOTSCRIPT")
                .map(id -> "[ Start ] " + id + "\n[ Exit Code ] 0\n[ End ] " + id + "\n\n").collect(Collectors.joining()),
            Files.readString(log).replaceAll(" - [-0-9 :.]+\n", "\n"));
        List<String> rsp = Files.readAllLines(dir.resolve("cp/checkpoint.rsp"));
        assertTrue(rsp.contains("VERSION=23") && rsp.contains("CREATE_DB=false"), rsp.toString());
        // The root password given on the command line must not reach the checkpoint file.
        assertFalse(rsp.toString().contains("secret"), rsp.toString());
    }

    @Test
    void failedMovedbRunIsAdvisedInSilentMode() throws Exception {
        Path target = dir.resolve("target");
        assertEquals(0, new ProcessBuilder("cp", "-r", "stubs/dbhome", target.toString()).start().waitFor());
        // The child reads this file through ORA_INVENTORY_POINTER.
        Files.writeString(dir.resolve("oraInst.loc"), "inventory_loc=" + dir.resolve("inv"));
        // SUDO_PATH names a file that was never created, so the root script step cannot run. The
        // two "pw" lines feed the child's stdin.
        String out = start("pw\npw\n", "movedb", "run", "-silent", "TARGET_HOME=" + target, "CONFIG_METHOD=SUDO",
            "SUDO_PATH=" + dir.resolve("nosudo"), "SUDO_USERNAME=nobody", "DRAIN_TIME_OUT=0");
        assertTrue(out.contains("\n[CFG-00001] The configuration task 'Run rootscript' failed.\n"), out);
        // The engine error includes the command it could not run: the sudo path with -S and -u and
        // the user.
        assertTrue(out.contains("\n[INS-30006] The job engine failed to run the job.\nCould not run "
            + dir.resolve("nosudo") + " -S -u nobody "), out);
        // The failed RUN_ROOTSCRIPT still logs its exit code and end line.
        assertTrue(out.contains("\n[ Exit Code ] 1\n[ End ] RUN_ROOTSCRIPT - "), out);
    }

    @Test
    void startHandsTheRunsJobsToTheMonitors() throws Exception {
        // The config tools log goes to target/ when this is the first monitor of the JVM.
        System.setProperty("ORACLE_HOME", Path.of("target", "monitors").toAbsolutePath().toString());
        PilotConfigToolsProgressMonitor.getInstance();
        // checkpoint.dir is needed only while Start is built and is cleared straight after.
        System.setProperty("checkpoint.dir", dir.toString());
        Start start = new Start("deploydbgoldimage", Map.of());
        System.clearProperty("checkpoint.dir");
        CompositeJob shown = new CompositeJob("ui", null, 1f);
        ConfigJob config = new ConfigJob();
        InstallerPilotProgressMonitor.getInstance().setCompositeJob(shown);
        PilotConfigToolsProgressMonitor.getInstance().setConfigJob(config);
        assertFalse(start.execute("run")); // no TOTAL_MEMORY: INITIALIZE fails
        List<Job> jobs = shown.getJobs();
        // All seven jobs are placed in the shown composite, even though the run fails at the
        // first.
        assertEquals(List.of("INITIALIZE", "CREATE_LOCATIONS", "SETUP_SOFTWARE", "RUN_ORAINST_SCRIPT", "RUN_ROOTSCRIPT",
            "CREATE_DATABASE", "CREATE_LISTENER"), jobs.stream().map(Job::getId).collect(Collectors.toList()));
        assertEquals("Run orainst script", jobs.get(3).getDescription());
        // The shown composite stays PENDING after the failure.
        assertEquals(Status.PENDING, shown.getStatus());
        // The config job receives the same job objects in the same order.
        assertEquals(jobs, List.of(config.getJobs()));
        // The last job's execution result has been replaced by the config-tools kind.
        assertTrue(((DataDrivenJob<?>) jobs.get(6)).getJobStatus().getExecutionResult()
            instanceof PilotConfigToolsExecutionResult);
        assertEquals("[CFG-00001] The configuration task 'Initialize' failed.",
            messages(jobs.get(0)).get(0).getErrorInfo().getDetailedMessage());
    }

    @Test
    void listDescribesNestedJobsAndMarksAllSucceeded() {
        // Descriptions use the form key@<bundle class>@default, with this bundle's class name
        // between the @ signs.
        String b = "@" + StringResourceBundle.class.getName() + "@";
        CompositeJob group = new CompositeJob("GROUP", null, 1f), runtime = new CompositeJob("rt", null, 1f),
            shown = new CompositeJob("ui", null, 1f);
        Job child = new Job("CHILD", null), two = new Job("TWO", null), lead = new Job("LEAD", null);
        // The nested job is also described by the child settings of GROUP.
        group.add(child, true);
        JobContext ctx = new JobContext();
        ctx.setRunTimeCompositeJob(runtime);
        JobSettings gs = new JobSettings("GROUP", "no.such.key" + b + "Group");
        gs.getChildJobs().add(new JobSettings("CHILD", "RootScriptExecutor.errors.text" + b + "x"));
        // A missing key falls back to the text after the bundle, and a found key ("Errors")
        // replaces it. Strings without the bundle class, such as a@b and @a@b, are kept unchanged.
        ctx.getJobs().addAll(List.of(gs, new JobSettings("TWO", "a@b"), new JobSettings("LEAD", "@a@b")));
        for (Job job : List.of(group, two, lead)) {
            runtime.add(job, true);
            job.setStatus(Status.SUCCEEDED);
        }
        InstallerPilotProgressMonitor.getInstance().setCompositeJob(shown);
        InstallerPilotProgressMonitor.getInstance().update(
            new AppOperationEvent(AppOperationEvent.Type.JOBS_LIST_POPULATED, ctx));
        // The runtime job objects themselves move into the shown composite, and group keeps its
        // child.
        assertEquals(List.of(group, two, lead), shown.getJobs());
        assertEquals(List.of(child), group.getJobs());
        assertEquals(List.of("Group", "Errors", "a@b", "@a@b"),
            Stream.of(group, child, two, lead).map(Job::getDescription).collect(Collectors.toList()));
        // Every job succeeded, so the shown composite is marked SUCCEEDED.
        assertEquals(Status.SUCCEEDED, shown.getStatus());
    }

    @Test
    void listWithoutShownJobOrRuntimeJobListIsLeftAlone() {
        JobContext ctx = new JobContext();
        // A runtime composite whose job list is null.
        ctx.setRunTimeCompositeJob(new CompositeJob("rt", null, 1f) {
            public List<Job> getJobs() {
                return null;
            }
        });
        AppOperationEvent e = new AppOperationEvent(AppOperationEvent.Type.JOBS_LIST_POPULATED, ctx);
        CompositeJob shown = new CompositeJob("ui", null, 1f);
        InstallerPilotProgressMonitor.getInstance().setCompositeJob(shown);
        InstallerPilotProgressMonitor.getInstance().update(e);
        // With no list to copy, the shown composite is left untouched.
        assertEquals(Status.PENDING, shown.getStatus());
        InstallerPilotProgressMonitor.getInstance().setCompositeJob(null);
        // With no shown composite, the update must simply return.
        InstallerPilotProgressMonitor.getInstance().update(e);
        // Set again as in the test above, since this test may be the one that creates the
        // config-tools monitor.
        System.setProperty("ORACLE_HOME", Path.of("target", "monitors").toAbsolutePath().toString());
        ConfigJob config = new ConfigJob();
        PilotConfigToolsProgressMonitor.getInstance().setConfigJob(config);
        PilotConfigToolsProgressMonitor.getInstance().update(e);
        // The config job is left PENDING as well.
        assertEquals(Status.PENDING, config.getStatus());
    }

    @Test
    void failureDetailsListEachNodesResultOrTheErrorsOwn() {
        // Node n1 holds a command, two output lines, an error line and exit code 3. Node n2 is
        // empty and reports only exit code 0.
        ExecutionResult node = new ExecutionResult(), result = new ExecutionResult();
        node.getCommands().add("root.sh");
        node.getOutput().addAll(List.of("o1", "o2"));
        node.getErrors().add("e1");
        node.setExitCode(3);
        result.getNodesResult().put("n1", node);
        result.getNodesResult().put("n2", new ExecutionResult());
        JobStatus status = new JobStatus();
        status.setExecutionResult(result);
        Job run = new DataDrivenJob<Void>(new JobContext(), status, "RUN") {
            public Void call() {
                return null;
            }
        };
        // A plain job, which has no execution result to describe.
        Job plain = new Job("PLAIN", "Plain step");
        // One message brings its own extra details. The WARNING message added below has none.
        ErrorMessage own = new DefaultErrorMessage(new Exception("x"));
        own.getErrorInfo().setExtraDetails(new PlainContent("own details"));
        run.getErrorMessages().add(new DefaultErrorMessage(new Exception("y")));
        plain.getErrorMessages().add(own);
        plain.getErrorMessages().add(new DefaultErrorMessage(CommonErrorCode.INSTALL_COMMON_PILOT_EXCEPTION,
            Severity.WARNING, new Object[0]));
        run.addPropertyChangeListener("Job.status", new PilotStatusChangeListener());
        plain.addPropertyChangeListener("Job.status", new PilotStatusChangeListener());

        run.setStatus(Status.FAILED);
        ErrorInfo info = messages(run).get(0).getErrorInfo();
        assertEquals("Additional Information:", info.getExtraDetails().getTitle());
        assertEquals("Command: root.sh Standard output: o1 o2 Standard error: e1 Exit code: 3 Exit code: 0 ",
            info.getExtraDetails().getContent());
        // Outside -silent this message is not the last one advised, unlike the -silent case below.
        assertNotSame(messages(run).get(0), ExceptionManager.getLastAdvised());

        Application.setCommandLineSwitchEnabled("-silent", true);
        try {
            plain.setStatus(Status.FAILED);
        } finally {
            Application.setCommandLineSwitchEnabled("-silent", false);
        }
        List<ErrorMessage> msgs = messages(plain);
        // Own details are kept. The message without details gets empty content and the CFG-00001
        // text naming the job's description, keeps its WARNING severity and is the one advised.
        assertEquals(List.of("own details", ""), msgs.stream()
            .map(m -> m.getErrorInfo().getExtraDetails().getContent()).collect(Collectors.toList()));
        assertEquals("[CFG-00001] The configuration task 'Plain step' failed.", msgs.get(1).getErrorInfo().getDetailedMessage());
        assertEquals(Severity.WARNING, msgs.get(1).getErrorInfo().getSeverity());
        assertSame(msgs.get(1), ExceptionManager.getLastAdvised());
    }

    @Test
    void pilotExceptionsAloneAreAdvisedWithTheirDetails() {
        // Only a PilotException is advised, as a FATAL INS-30006 whose details are its message, a
        // newline and the cause. Any other exception leaves the last advised message unchanged.
        // Without a cause, the details are just the message.
        PilotExceptionHandler handler = new PilotExceptionHandler();
        handler.handleException(new PilotException("engine down", new IOException("disk")));
        ErrorMessage advised = ExceptionManager.getLastAdvised();
        assertEquals("[INS-30006] The job engine failed to run the job.", advised.getErrorInfo().getDetailedMessage());
        assertEquals(Severity.FATAL, advised.getErrorInfo().getSeverity());
        assertEquals("engine down\njava.io.IOException: disk", advised.getErrorInfo().getExtraDetails().getContent());
        handler.handleException(new IOException("not the engine's"));
        assertSame(advised, ExceptionManager.getLastAdvised());
        handler.handleException(new PilotException("bare"));
        assertEquals("bare", ExceptionManager.getLastAdvised().getErrorInfo().getExtraDetails().getContent());
    }
}
