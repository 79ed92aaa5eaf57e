/*
 * Tests the gold image deployment jobs and provides helpers that the database creation tests
 * share. The helpers build a gold image zip from stubs/dbhome with optional overlay files, write
 * shell stubs, clean the inventory reached through the ORA_INVENTORY_POINTER environment variable,
 * and drive Start with variables and stdin answers. Full runs cover run, resume and revert.
 * Single-job tests build a DeployDBGoldImageJob over a fresh context holding the bean, then check
 * installer arguments, validation messages, directory ownership, and how the root script and the
 * detach behave per node.
 */
package oracle.install.ivw.common.driver.job.plugin.deploydbgoldimage;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.JobStatus;
import oracle.install.commons.util.progress.Status;
import oracle.install.example.Start;
import oracle.install.inventory.util.InventoryUtil;
import oracle.install.ivw.common.bean.DeployDBGoldImageSettings;
import oracle.install.library.util.MachineInfo;
import oracle.install.library.util.PluginHelper;

class DeployDBGoldImageJobTest {
    @TempDir Path t;

    static Path pointer() {
        // The environment variable must be set, because Path.of throws on null.
        return Path.of(System.getenv("ORA_INVENTORY_POINTER"));
    }

    /** Removes the inventory pointer and the inventory it names. */
    static void cleanInventory() throws Exception {
        // The inventory is looked up before the pointer is deleted, because the pointer is what
        // names it.
        String inv = InventoryUtil.getInventoryLoc();
        if (inv != null) {
            sh(null, "rm", "-rf", inv);
        }
        Files.deleteIfExists(pointer());
        // The parent is recreated so that a later run can write a new pointer there.
        Files.createDirectories(pointer().getParent());
    }

    static String sh(Path dir, String... cmd) throws Exception {
        // Stderr is merged into the output, so the message of a failed assertion on a non-zero
        // exit shows both streams.
        Process p = new ProcessBuilder(cmd).directory(dir == null ? null : dir.toFile()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    static void script(Path file, String body) throws IOException {
        Files.createDirectories(file.getParent());
        // Every stub is a POSIX shell script marked executable, so these tests need a Unix shell.
        Files.writeString(file, "#!/bin/sh\n" + body + "\n");
        file.toFile().setExecutable(true);
    }

    /** stubs/dbhome zipped as a gold image, with the files under over (if any) laid over it. */
    static String gold(Path t, Path over) throws Exception {
        String zip = t.resolve("gold.zip").toString();
        // zip -r run inside the folder stores paths relative to it. The second zip into the same
        // archive adds or replaces entries, which is how overlay files such as a failing root.sh
        // or dbca get into the image.
        sh(Path.of("stubs/dbhome"), "zip", "-qr", zip, ".");
        if (over != null) {
            sh(over, "zip", "-qr", zip, ".");
        }
        return zip;
    }

    /** The variables of a run deploying into t/app/db/home1 (created empty: the tests run as root). */
    static List<String> vars(Path t, String zip, String... more) throws IOException {
        Files.createDirectories(t.resolve("app/db/home1"));
        List<String> v = new ArrayList<>(List.of("ORACLE_HOME=" + t.resolve("app/db/home1"),
            "ORACLE_BASE=" + t.resolve("app/base"), "VERSION=23", "GOLD_IMAGE_PATH=" + zip,
            "ROOT_USER_PASSWORD=x", "TOTAL_MEMORY=2048", "NUMBER_OF_PDBS=1"));
        v.addAll(List.of(more));
        return v;
    }

    /** Runs the plug-in through the start with answers on stdin; returns what it printed and "ok=". */
    static String start(Path t, String mode, String input, List<String> vars) throws Exception {
        Map<String, String> m = new LinkedHashMap<>();
        // Each entry splits at its first '=', so a value may itself contain '='. A repeated key
        // keeps its last value.
        vars.forEach(v -> m.put(v.substring(0, v.indexOf('=')), v.substring(v.indexOf('=') + 1)));
        PrintStream out = System.out;
        InputStream in = System.in;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Only the property is cleared afterwards; the folder stays, which is what lets a later
        // call resume or revert from it.
        System.setProperty("checkpoint.dir", t.resolve("cp").toString());
        System.setOut(new PrintStream(buf, true));
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        try {
            boolean ok = new Start("deploydbgoldimage", m).execute(mode);
            // The printed text comes first and ok= last, so assertions can use endsWith on the
            // final job lines.
            return buf + "ok=" + ok;
        } finally {
            System.setOut(out);
            System.setIn(in);
            System.clearProperty("checkpoint.dir");
        }
    }

    static DeployDBGoldImageJob job(DeployDBGoldImageSettings b, String id) throws IOException {
        JobContext ctx = new JobContext();
        PluginHelper.setSetupBean(b, ctx);
        return new DeployDBGoldImageJob(ctx, new JobStatus(), id);
    }

    static DeployDBGoldImageSettings bean(Path home) {
        DeployDBGoldImageSettings b = new DeployDBGoldImageSettings();
        b.setOracleHome(home.toString());
        return b;
    }

    @Test
    void runsAndRevertsThroughStart() throws Exception {
        cleanInventory();
        Path home = t.resolve("app/db/home1");
        Path inv = t.resolve("app/oraInventory");
        // CREATE_DB=false makes both database jobs report SKIPPED while the rest run.
        String out = start(t, "run", "", vars(t, gold(t, null), "CREATE_DB=false", "DATAFILE_DEST=/d", "OSOPER_GROUP=op"));
        assertTrue(out.endsWith("INITIALIZE: SUCCEEDED\nCREATE_LOCATIONS: SUCCEEDED\nSETUP_SOFTWARE: SUCCEEDED\n"
            + "RUN_ORAINST_SCRIPT: SUCCEEDED\nRUN_ROOTSCRIPT: SUCCEEDED\nCREATE_DATABASE: SKIPPED\nCREATE_LISTENER: SKIPPED\nok=true"), out);
        assertTrue(Files.isExecutable(home.resolve("root.sh")));
        // runInstaller registered the home in a new inventory beside ORACLE_BASE; orainstRoot.sh wrote the pointer
        assertTrue(Files.readString(inv.resolve("ContentsXML/inventory.xml")).contains("LOC=\"" + home + "\""));
        assertEquals("inventory_loc=" + inv, Files.readAllLines(pointer()).get(0));
        // The checkpointed bean holds the data location and the groups. OSDBA defaults to the
        // user's primary group from id -gn, and the root password is not in the file.
        String cp = Files.readString(t.resolve("cp/setupBean.json"));
        assertTrue(cp.contains("\"dataLocation\" : \"/d\""), cp);
        assertTrue(cp.contains("\"osoperGroup\" : \"op\"") && cp.contains("\"osdbaGroup\" : \"" + sh(null, "id", "-gn") + "\""), cp);
        assertFalse(cp.contains("rootPassword"), cp);

        // Revert needs no variables because the bean comes from the checkpoint. It undoes jobs in
        // reverse order, removing the home and its inventory entry.
        out = start(t, "revert", "", List.of());
        assertTrue(out.contains("SETUP_SOFTWARE: SUCCEEDED\nCREATE_LOCATIONS: SUCCEEDED\n") && out.endsWith("ok=true"), out);
        assertFalse(Files.exists(home));
        assertFalse(Files.readString(inv.resolve("ContentsXML/inventory.xml")).contains(home.toString()));
    }

    @Test
    void resumeRunsTheJobsNotYetSucceeded() throws Exception {
        cleanInventory();
        Path over = t.resolve("over");
        // The overlaid root.sh fails until t/ok exists, so the first run stops at RUN_ROOTSCRIPT
        // with ok=false.
        script(over.resolve("root.sh"), "[ -f " + t.resolve("ok") + " ] || exit 1");
        List<String> vars = vars(t, gold(t, over), "CREATE_DB=false");
        String out = start(t, "run", "", vars);
        assertTrue(out.contains("RUN_ORAINST_SCRIPT: SUCCEEDED\nRUN_ROOTSCRIPT: FAILED") && out.endsWith("ok=false"), out);
        Files.createFile(t.resolve("ok"));
        // Resume runs INITIALIZE again, then only the jobs that have not yet succeeded.
        out = start(t, "resume", "", vars);
        assertTrue(out.endsWith("INITIALIZE: SUCCEEDED\nRUN_ROOTSCRIPT: SUCCEEDED\nCREATE_DATABASE: SKIPPED\n"
            + "CREATE_LISTENER: SKIPPED\nok=true"), out);
    }

    @Test
    void setupSoftwareOptionsFollowVersionAndInventory() throws Exception {
        cleanInventory();
        Path home = t.resolve("h");
        Path args = t.resolve("args");
        script(home.resolve("runInstaller"), "echo \"$*\" >> " + args);
        DeployDBGoldImageSettings b = bean(home);
        b.setOracleBase(t.resolve("app/base").toString());
        b.setOsdbaGroup("g1");
        b.setOsoperGroup("g2");
        b.setOsbackupdbaGroup("g3");
        b.setOsdgdbaGroup("g4");
        b.setOskmdbaGroup("g5");
        b.setOsracdbaGroup("g6");
        String inv = t.resolve("app/oraInventory").toString();
        DeployDBGoldImageJob job = job(b, "SETUP_SOFTWARE");
        // This job shares the context, so it sees what SETUP_SOFTWARE decides. With no inventory
        // yet, the orainst script may run.
        DeployDBGoldImageJob orainst = new DeployDBGoldImageJob(job.getJobContext(), new JobStatus(), "RUN_ORAINST_SCRIPT");
        assertTrue(orainst.canRunJob());

        // With no version set, runInstaller gets the -setupDBHome options and the location of a
        // new inventory, app/oraInventory, beside ORACLE_BASE.
        job.call();
        assertEquals(Status.SUCCEEDED, job.getStatus());
        // Version 19 switches to key=value arguments with the cluster nodes as a comma list. The
        // inventory location used is stored back into the bean.
        b.setVersion("19");
        b.setClusterNodes(List.of("n1", "n2"));
        job.call();
        assertEquals(inv, b.getInventoryLocation());

        // an existing inventory: its location is kept, not passed, and orainstRoot.sh is not run
        Path inv2 = t.resolve("inv2");
        Files.createDirectories(inv2.resolve("ContentsXML"));
        Files.writeString(inv2.resolve("ContentsXML/inventory.xml"), "<INVENTORY/>");
        Files.writeString(pointer(), "inventory_loc=" + inv2 + "\n");
        assertFalse(orainst.canRunJob());
        b.setVersion("23");
        job.call();
        assertEquals(inv2.toString(), b.getInventoryLocation());

        // An unsupported version fails before runInstaller runs, so the args file holds just the
        // three lines from the earlier calls.
        b.setVersion("18");
        ValidationException e = assertThrows(ValidationException.class, job::call);
        assertEquals("[INS-34005] The deployDbGoldImage plugin is not supported for version: 18", e.getMessage());
        assertEquals(List.of(
            "-setupDBHome -silent -OSDBA g1 -OSBACKUPDBA g3 -OSDGDBA g4 -OSKMDBA g5 -OSRACDBA g6 -OSOPER g2 -ORACLE_BASE "
                + b.getOracleBase() + " -installEdition EE -INVENTORY_LOCATION " + inv + " -skipPrereqs",
            "oracle.install.option=INSTALL_DB_SWONLY -silent oracle.install.db.DBA_GROUP=g1 oracle.install.db.BACKUPDBA_GROUP=g3"
                + " oracle.install.db.DGDBA_GROUP=g4 oracle.install.db.KMDBA_GROUP=g5 oracle.install.db.OSRACDBA_GROUP=g6"
                + " oracle.install.db.OPER_GROUP=g2 ORACLE_BASE=" + b.getOracleBase() + " oracle.install.db.InstallEdition=EE"
                + " oracle.install.db.CLUSTER_NODES=n1,n2 INVENTORY_LOCATION=" + inv + " -skipPrereqs",
            "-setupDBHome -silent -OSDBA g1 -OSBACKUPDBA g3 -OSDGDBA g4 -OSKMDBA g5 -OSRACDBA g6 -OSOPER g2 -ORACLE_BASE "
                + b.getOracleBase() + " -installEdition EE -skipPrereqs -clusterNodes n1,n2"),
            Files.readAllLines(args));
    }

    @Test
    void createLocationsChecksImageAndHome() throws Exception {
        Path home = t.resolve("new/home");
        DeployDBGoldImageSettings b = bean(home);
        // A missing image fails before anything is created, so the home does not exist afterwards.
        b.setGoldImagePath(t + "/none.zip");
        b.setAsLocalUser(true);
        DeployDBGoldImageJob job = job(b, "CREATE_LOCATIONS");
        assertEquals("[INS-34001] The specified gold image path '" + t + "/none.zip' does not exist.",
            assertThrows(ValidationException.class, job::call).getMessage());
        assertFalse(Files.exists(home));

        b.setGoldImagePath(gold(t, null));
        job.call();
        assertEquals(Status.SUCCEEDED, job.getStatus());
        assertTrue(Files.isExecutable(home.resolve("bin/dbca")));

        // A second call over the now-filled home fails with INS-34002. A home path that names an
        // existing file fails with INS-34007.
        assertEquals("[INS-34002] The specified target home '" + home + "' is not empty.",
            assertThrows(ValidationException.class, job::call).getMessage());
        b.setOracleHome(home.resolve("root.sh").toString());
        assertTrue(assertThrows(ValidationException.class, job::call).getMessage().startsWith("[INS-34007]"));
    }

    @Test
    void createLocationsGivesOnlyTheNewDirectoriesToTheSourceOwner() throws Exception {
        Path parent = Files.createDirectories(t.resolve("app"));
        Path home = parent.resolve("db/home1");
        DeployDBGoldImageSettings b = bean(home);
        b.setGoldImagePath(gold(t, null));
        // With nobody as the source owner, only the directories the job creates, db and home1, go
        // to that user. The existing app folder keeps root.
        b.setSourceHomeOwner("nobody");
        b.setSourceHomeGroup(sh(null, "id", "-gn", "nobody"));
        // unzip, run as nobody, cannot reach the image in the test folder
        assertThrows(ValidationException.class, job(b, "CREATE_LOCATIONS")::call);
        assertEquals("nobody", Files.getOwner(home).getName());
        assertEquals("nobody", Files.getOwner(home.getParent()).getName());
        assertEquals("root", Files.getOwner(parent).getName());
    }

    @Test
    void rootScriptFailsWhenAnyNodeFails() throws Exception {
        Path home = t.resolve("h");
        Path runs = t.resolve("runs");
        // fails on its first run (node n1) and succeeds on the next (n2)
        script(home.resolve("root.sh"), "echo x >> " + runs + "; [ $(wc -l < " + runs + ") -gt 1 ]");
        DeployDBGoldImageSettings b = bean(home);
        b.setRootPassword("x".toCharArray());
        b.setClusterNodes(List.of("n1", "n2"));
        DeployDBGoldImageJob job = job(b, "RUN_ROOTSCRIPT");
        job.call();
        assertEquals(Status.FAILED, job.getStatus());
        assertEquals(2, Files.readAllLines(runs).size());
    }

    @Test
    void revertDetachesHereThenOnOtherNodes() throws Exception {
        Path home = t.resolve("h");
        Path log = t.resolve("log");
        // Each run writes one line, so the line count shows how many detaches ran.
        script(home.resolve("oui/bin/detachHome.sh"), "echo $$ >> " + log);
        DeployDBGoldImageSettings b = bean(home);
        // Three nodes, the local name among them, give three detaches.
        b.setClusterNodes(new ArrayList<>(List.of("n1", MachineInfo.getInstance().getLocalMachineName(), "n2")));
        DeployDBGoldImageJob job = job(b, "SETUP_SOFTWARE");
        job.revert();
        assertEquals(Status.SUCCEEDED, job.getStatus());
        assertEquals(3, Files.readAllLines(log).size());

        // A one-node list runs the detach once, taking the count from 3 to 4.
        b.setClusterNodes(List.of("n1"));
        job.revert();
        assertEquals(4, Files.readAllLines(log).size());

        // a failing local detach stops before the other nodes
        b.setClusterNodes(List.of("n1", "n2"));
        // The local detach runs first, and its failure throws at once, so only one line is added
        // (4 to 5).
        script(home.resolve("oui/bin/detachHome.sh"), "echo $$ >> " + log + "; exit 1");
        assertTrue(assertThrows(ValidationException.class, job::revert).getMessage().startsWith("[INS-34009]"));
        assertEquals(5, Files.readAllLines(log).size());

        // a failed remote node stays failed when a later node succeeds
        b.setClusterNodes(new ArrayList<>(List.of("n1", "n2")));
        // The seventh line overall fails. The runs are local (6), n1 (7, fails) and n2 (8), so n2
        // still runs but the job stays FAILED.
        script(home.resolve("oui/bin/detachHome.sh"), "echo $$ >> " + log + "; [ $(wc -l < " + log + ") -ne 7 ]");
        job.revert();
        assertEquals(Status.FAILED, job.getStatus());
        assertEquals(8, Files.readAllLines(log).size());

        // Reverting CREATE_LOCATIONS removes the home folder itself.
        DeployDBGoldImageJob locations = new DeployDBGoldImageJob(job.getJobContext(), new JobStatus(), "CREATE_LOCATIONS");
        locations.revert();
        assertEquals(Status.SUCCEEDED, locations.getStatus());
        assertFalse(Files.exists(home));
    }
}
