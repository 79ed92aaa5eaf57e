/*
 * Tests the database and listener creation jobs of the gold image plug-in in two ways: through the
 * full start path with answers on stdin, and by calling single jobs over a bean stored in a fresh
 * job context. Stub dbca and netca scripts append their arguments to files in the temporary
 * folder, so the assertions compare exact command lines. Missing passwords are prompted for and
 * masked in the log. A failed command surfaces as a ValidationException carrying the command and
 * its output. Resume and revert reuse the checkpoint folder t/cp that the start helper sets.
 */
package oracle.install.ivw.common.driver.job.plugin.deploydbgoldimage;

import static oracle.install.ivw.common.driver.job.plugin.deploydbgoldimage.DeployDBGoldImageJobTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.JobStatus;
import oracle.install.commons.util.progress.Status;
import oracle.install.ivw.common.bean.DeployDBGoldImageSettings;
import oracle.install.library.util.PluginHelper;

class CreateDatabaseJobTest {
    @TempDir Path t;

    /**
     * These are the six prompts seen when none of the three passwords is given: each password is
     * asked for once, then confirmed.
     */
    static final String PROMPTS = "Enter the SYS password: Confirm password: Enter the SYSTEM password: Confirm password: "
        + "Enter the PDBADMIN password: Confirm password: ";

    /** A gold image whose dbca and netca write their arguments to t/dbca and t/netca; dbca fails while bin/dbca.fail exists. */
    String gold(boolean failing) throws Exception {
        Path over = t.resolve("over");
        // The stub checks for its own path plus .fail, so deleting bin/dbca.fail in the deployed
        // home lets the next run succeed. Exit 3 with the printed text gives the output that the
        // failure message quotes.
        script(over.resolve("bin/dbca"), "echo \"$*\" >> " + t.resolve("dbca") + "; [ ! -f \"$0.fail\" ] || { echo dbca broke; exit 3; }");
        script(over.resolve("bin/netca"), "echo \"$*\" >> " + t.resolve("netca"));
        if (failing) {
            Files.createFile(over.resolve("bin/dbca.fail"));
        }
        return DeployDBGoldImageJobTest.gold(t, over);
    }

    List<String> lines(String file) throws IOException {
        return Files.readAllLines(t.resolve(file));
    }

    <J extends oracle.install.library.util.InstallDataDrivenJob<?, ?>> J job(DeployDBGoldImageSettings b, J job) throws IOException {
        // The bean goes into the context the job reads. When that context has a checkpoint folder,
        // it is also written there as setupBean.json.
        PluginHelper.setSetupBean(b, job.getJobContext());
        return job;
    }

    @Test
    void createsDatabaseAndListenerThroughStart() throws Exception {
        // A full run registers the home in an inventory, so it starts with no pointer and no
        // inventory.
        cleanInventory();
        Path home = t.resolve("app/db/home1");
        // Stdin answers the prompts in pairs: s/s for SYS, y/y for SYSTEM, p/p for PDBADMIN.
        String out = start(t, "run", "s\ns\ny\ny\np\np\n", vars(t, gold(false), "CREATE_DB=true", "GLOBAL_DB_NAME=orcl",
            "AUTO_MEMORY_MANAGEMENT=true", "DATAFILE_DEST=/data", "DBCA_EXTRA_ARGS=-x,1"));
        assertTrue(out.endsWith("RUN_ROOTSCRIPT: SUCCEEDED\n" + PROMPTS + "CREATE_DATABASE: SUCCEEDED\nCREATE_LISTENER: SUCCEEDED\nok=true"), out);
        // GLOBAL_DB_NAME orcl also supplies the sid and the pdb name pdborcl. DBCA_EXTRA_ARGS -x,1
        // arrives as -x 1, split at the comma.
        assertEquals(List.of("-silent -createDatabase -createAsContainerDatabase true -gdbName orcl -sid orcl -templateName General_Purpose.dbc"
            + " -totalMemory 2048 -sysPassword s -systemPassword y -pdbAdminPassword p -pdbName pdborcl -datafileDestination /data"
            + " -automaticMemoryManagement true -numberOfPDBs 1 -x 1"), lines("dbca"));
        // no ORACLE_HOME_NAME: the name runInstaller registered, as bin/invctl lists it
        assertEquals(List.of("/orahome " + home + " /orahnam OraDBHome1 /instype typical /inscomp client,oraclenet,javavm,server,ano"
            + " /insprtcl tcp /cfg local /authadp NO_VALUE /responseFile " + home + "/network/install/netca_typ.rsp /silent"),
            lines("netca"));
    }

    @Test
    void failedDbcaStopsTheRunThenResumeAndRevert() throws Exception {
        cleanInventory();
        Path home = t.resolve("app/db/home1");
        String out = start(t, "run", "s\ns\ny\ny\np\np\n", vars(t, gold(true), "CREATE_DB=true", "GLOBAL_DB_NAME=orcl", "ORACLE_SID=db1"));
        // The stub finds bin/dbca.fail and exits 3, so CREATE_DATABASE fails and the run ends with
        // ok=false.
        assertTrue(out.contains("CREATE_DATABASE: FAILED: [INS-34009] Command '[" + home + "/bin/dbca, -silent, -createDatabase,"), out);
        assertTrue(out.endsWith("Output: [dbca broke]\nok=false"), out);

        Files.delete(home.resolve("bin/dbca.fail"));
        // Resume receives new upper-case passwords and only ROOT_USER_PASSWORD as a variable. The
        // second dbca line still has gdbName orcl and sid db1 from the checkpointed bean, plus the
        // new SYS password S.
        out = start(t, "resume", "S\nS\nY\nY\nP\nP\n", List.of("ROOT_USER_PASSWORD=x"));
        assertTrue(out.endsWith("INITIALIZE: SUCCEEDED\n" + PROMPTS + "CREATE_DATABASE: SUCCEEDED\nCREATE_LISTENER: SUCCEEDED\nok=true"), out);
        assertTrue(lines("dbca").get(1).contains(" -gdbName orcl -sid db1 ") && lines("dbca").get(1).contains(" -sysPassword S "));
        assertTrue(lines("netca").get(0).contains(" /orahnam OraDBHome1 "), lines("netca").toString());

        // revert asks for the SYS password once
        out = start(t, "revert", "r\n", List.of());
        // Revert undoes the listener first and the database second. The delete uses the saved sid
        // db1 and the password just entered.
        assertTrue(out.startsWith("CREATE_LISTENER: SUCCEEDED\nEnter the SYS password: CREATE_DATABASE: SUCCEEDED\n") && out.endsWith("ok=true"), out);
        assertEquals("-silent -deleteDatabase -sourceDB db1 -sysPassword r", lines("dbca").get(2));
        assertFalse(Files.exists(home));
    }

    @Test
    void createDatabaseOptionsAndStatus() throws Exception {
        Path home = t.resolve("h");
        script(home.resolve("bin/dbca"), "echo \"$*\" >> " + t.resolve("dbca"));
        DeployDBGoldImageSettings b = new DeployDBGoldImageSettings();
        b.setOracleHome(home.toString());
        b.setGlobalDbName("g");
        b.setSysPassword("a");
        b.setSystemPassword("b");
        b.setPdbAdminPassword("c");
        CreateDatabaseJob job = job(b, new CreateDatabaseJob(new JobContext(), new JobStatus(), "CREATE_DATABASE"));
        List<String> logged = new ArrayList<>();
        // This captures the job logger's messages to check that the logged command shows each
        // password as six asterisks.
        Handler h = new Handler() {
            public void publish(LogRecord r) { logged.add(r.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        Logger logger = Logger.getLogger(CreateDatabaseJob.class.getName());
        logger.addHandler(h);
        try {
            job.call();
        } finally {
            logger.removeHandler(h);
        }
        assertEquals(Status.SUCCEEDED, job.getStatus());
        // With only the required settings, sid and pdb name derive from the global name g (pdbg),
        // and totalMemory is 8000.
        assertTrue(logged.contains("The create database command is: " + home + "/bin/dbca -silent -createDatabase -createAsContainerDatabase"
            + " true -gdbName g -sid g -templateName General_Purpose.dbc -totalMemory 8000 -sysPassword ****** -systemPassword ******"
            + " -pdbAdminPassword ****** -pdbName pdbg"), logged.toString());

        // Each optional setting adds its own flag in the order of the expected second line, and
        // the extra arguments -e 1 come last.
        b.setOracleSID("s");
        b.setPdbName("p");
        b.setDataLocation("/d");
        b.setDataFileJarLocation("/j");
        b.setCharSet("AL32UTF8");
        b.setSampleSchema("true");
        b.setRecoveryArea("/r");
        b.setAutoMemoryMgmt(true);
        b.setNumberOfPdbs(2);
        b.setNodeInfo("n1");
        b.setStorageType("FS");
        b.setDiskGroupName("DATA");
        b.setDbcaExtraArgs("-e 1");
        job.call();
        assertEquals(List.of("-silent -createDatabase -createAsContainerDatabase true -gdbName g -sid g -templateName General_Purpose.dbc"
            + " -totalMemory 8000 -sysPassword a -systemPassword b -pdbAdminPassword c -pdbName pdbg",
            "-silent -createDatabase -createAsContainerDatabase true -gdbName g -sid s -templateName General_Purpose.dbc -totalMemory 8000"
            + " -sysPassword a -systemPassword b -pdbAdminPassword c -pdbName p -datafileDestination /d -datafileJarLocation /j"
            + " -characterSet AL32UTF8 -sampleSchema true -recoveryAreaDestination /r -automaticMemoryManagement true -numberOfPDBs 2"
            + " -nodeInfo n1 -storageType FS -diskGroupName DATA -e 1"), lines("dbca"));

        // A job id that is not one of the steps this job knows ends FAILED.
        CreateDatabaseJob unknown = new CreateDatabaseJob(job.getJobContext(), new JobStatus(), "CREATE_DB");
        unknown.call();
        assertEquals(Status.FAILED, unknown.getStatus());
    }

    @Test
    void promptsForMissingPasswordsUntilConfirmed() throws Exception {
        Path home = t.resolve("h");
        script(home.resolve("bin/dbca"), "echo \"$*\" >> " + t.resolve("dbca"));
        DeployDBGoldImageSettings b = new DeployDBGoldImageSettings();
        b.setOracleHome(home.toString());
        b.setGlobalDbName("g");
        b.setSysPassword("a");
        CreateDatabaseJob job = job(b, new CreateDatabaseJob(new JobContext(), new JobStatus(), "CREATE_DATABASE"));
        PrintStream out = System.out;
        InputStream in = System.in;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        // SYS is already set, so only SYSTEM and PDBADMIN are asked. The first SYSTEM pair x/z
        // differs, so the notice is printed and the pair asked again. After that, y/y and p/p
        // match.
        System.setIn(new ByteArrayInputStream("x\nz\ny\ny\np\np\n".getBytes()));
        try {
            job.call();
        } finally {
            System.setOut(out);
            System.setIn(in);
        }
        assertEquals("Enter the SYSTEM password: Confirm password: Passwords do not match. Re-enter the passwords\n"
            + "Enter the SYSTEM password: Confirm password: Enter the PDBADMIN password: Confirm password: ", buf.toString());
        assertTrue(lines("dbca").get(0).contains(" -sysPassword a -systemPassword y -pdbAdminPassword p "));
    }

    @Test
    void mismatchedConfirmationsEndTheRun() throws Exception {
        // the job shuts the application down, so it runs in a JVM of its own, resumed from a checkpoint
        Path cp = Files.createDirectories(t.resolve("cp"));
        // The checkpoint lists five jobs as already succeeded, so resume goes on to database
        // creation. The bean holds no passwords, so prompting starts with SYS.
        Files.writeString(cp.resolve("setupBean.json"), "{\"oracleHome\":\"" + t + "\",\"isCreateDatabase\":true,\"globalDbName\":\"g\"}");
        Files.writeString(cp.resolve("succeeded.jobs"), "INITIALIZE\nCREATE_LOCATIONS\nSETUP_SOFTWARE\nRUN_ORAINST_SCRIPT\nRUN_ROOTSCRIPT\n");
        // The marker file shows whether dbca ran at all.
        script(t.resolve("bin/dbca"), "touch " + t.resolve("ran"));
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), "-Dcheckpoint.dir=" + cp, "oracle.install.example.Start",
            "deploydbgoldimage", "resume", "ROOT_USER_PASSWORD=x").directory(t.toFile()).start();
        // All six answers differ, so the first SYS confirmation fails. The process is expected to
        // exit 1 with an INS- error on stderr and without creating the marker.
        p.getOutputStream().write("a\nb\nc\nd\ne\nf\n".getBytes());
        p.getOutputStream().close();
        // Stdout is drained before stderr is read, so the child cannot block on a full output
        // pipe.
        p.getInputStream().transferTo(OutputStream.nullOutputStream());
        String err = new String(p.getErrorStream().readAllBytes());
        assertEquals(1, p.waitFor());
        assertTrue(err.contains("[INS-"), err);
        assertTrue(err.contains("The SYS passwords do not match."), err);
        assertFalse(Files.exists(t.resolve("ran")));
    }

    @Test
    void listenerFailureNamesCommandAndOutput() throws Exception {
        Path home = t.resolve("h");
        // invctl prints text around one JSON object. The listener job is expected to pick the home
        // whose location equals ORACLE_HOME, giving /orahnam mine.
        script(home.resolve("bin/invctl"), "echo listing; echo '{\"homes\":[{\"name\":\"other\",\"location\":\"/x\"},"
            + "{\"name\":\"mine\",\"location\":\"" + home + "\"}]} done'");
        script(home.resolve("bin/netca"), "echo no listener; exit 1");
        DeployDBGoldImageSettings b = new DeployDBGoldImageSettings();
        b.setOracleHome(home.toString());
        b.setInventoryLocation("/inv");
        CreateListenerJob job = job(b, new CreateListenerJob(new JobContext(), new JobStatus(), "CREATE_LISTENER"));
        // The listener failure is thrown out of call, and the job's status is FAILED as well.
        String msg = assertThrows(ValidationException.class, job::call).getMessage();
        assertTrue(msg.startsWith("[INS-34009] Command '[" + home + "/bin/netca, /orahome " + home + ", /orahnam mine,"), msg);
        assertTrue(msg.endsWith("Output: [no listener]"), msg);
        assertEquals(Status.FAILED, job.getStatus());
    }
}
