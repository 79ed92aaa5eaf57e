/*
 * Tests CRSCTLHelper by running crsctl and olsnodes scripts written into bin/ of a temporary
 * folder, which is also the clusterware home. Each script appends "$LC_ALL $ORACLE_HOME <args>" to
 * a log, prints <tool>.out and exits with the code in rc. A test therefore sets output with out(),
 * calls the helper and reads the last log line to check the exact command and environment. The
 * helper is an anonymous subclass that records the node and user of each runCRSCTLCommand call
 * before delegating. That lets tests count crsctl runs and see the target node or root user.
 */
package oracle.install.library.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.install.commons.pilot.bean.ExecutionResult;

class CRSCTLHelperTest {
    @TempDir
    Path dir;
    /**
     * One "node user" entry per runCRSCTLCommand call, with null written as "null".
     */
    final List<String> calls = new ArrayList<>();
    CRSCTLHelper crs;

    @BeforeEach
    void fakeHome() throws Exception {
        for (String tool : new String[] {"crsctl", "olsnodes"}) {
            Path p = dir.resolve("bin/" + tool);
            Files.createDirectories(p.getParent());
            Files.writeString(p, "#!/bin/sh\necho \"$LC_ALL $ORACLE_HOME $*\" >> " + dir + "/log\ncat " + dir + "/" + tool
                    + ".out\nexit $(cat " + dir + "/rc)\n");
            p.toFile().setExecutable(true);
        }
        // The two nodes printed here feed the per-node attribute names that getDatabasesProperties
        // requests.
        Files.writeString(dir.resolve("olsnodes.out"), "n1\nn2\n");
        Files.writeString(dir.resolve("olr.loc"), "crs_home=" + dir + "\n");
        System.setProperty("oracle.install.crs.pointer", dir + "/olr.loc");
        // Built on the temporary home.
        crs = new CRSCTLHelper(dir.toString()) {
            @Override
            protected ExecutionResult runCRSCTLCommand(List<String> args, String node, String user) throws Exception {
                calls.add(node + " " + user);
                return super.runCRSCTLCommand(args, node, user);
            }
        };
    }

    @AfterEach
    void clear() {
        System.clearProperty("oracle.install.crs.pointer");
    }

    /** Sets what the next crsctl run prints and its exit code. */
    void out(int rc, String... lines) throws Exception {
        // Lines are joined with newlines and end with one. With no lines the output is a single
        // empty line.
        Files.writeString(dir.resolve("crsctl.out"), String.join("\n", lines) + "\n");
        Files.writeString(dir.resolve("rc"), "" + rc);
    }

    /**
     * The most recent run of either tool.
     */
    String lastRun() throws Exception {
        List<String> log = Files.readAllLines(dir.resolve("log"));
        return log.get(log.size() - 1);
    }

    @Test
    void localNodeNameFromCrsctl() throws Exception {
        out(0, "", "  node7 ", "node8");
        // The static getInstance object is not the recording subclass, so calls stays empty here.
        // The first non-blank output line, trimmed, is the node name.
        assertEquals("node7", CRSCTLHelper.getInstance(dir.toString()).getLocalNodeName());
        // crsctl runs with LC_ALL set to en_US.UTF-8 and ORACLE_HOME set to the home.
        assertEquals("en_US.UTF-8 " + dir + " get hostname", lastRun());
    }

    @Test
    void queriesParseTheirOutput() throws Exception {
        out(0, "  ");
        // Blank output gives no node name.
        assertNull(crs.getLocalNodeName());
        // A null node gives "-1". calls.get(0) comes from getLocalNodeName, which runs with no
        // node and no user.
        assertEquals("-1", crs.getSlotNumber(null));
        assertEquals("null null", calls.get(0));
        out(0, "CRS-1: node 'n3'", "slot '12' then '13'");
        // The quoted n3 on the first line is not taken. The first quoted number, 12, is returned,
        // not 13.
        assertEquals("12", crs.getSlotNumber("n3"));
        assertTrue(lastRun().endsWith("get css slothint -node n3"));
        out(0, "no slot");
        // No quoted number gives "-1".
        assertEquals("-1", crs.getSlotNumber("n3"));

        out(0, "CRS-4638: Oracle High Availability Services is online");
        // The CRS-4638 line means running. The node is passed through and no user is set.
        assertTrue(crs.isGIRunning("n2"));
        assertEquals("n2 null", calls.get(calls.size() - 1));
        out(0, "CRS-4639: Oracle High Availability Services is not online");
        assertFalse(crs.isGIRunning());

        // The empty brackets on the first line give no state. The bracketed state on the second
        // line is returned, not the patch level 25 after it.
        out(0, "CRS-1: The cluster upgrade state is []. x", "CRS-141: The cluster upgrade state is [ROLLING PATCH]. The cluster active patch level is [25].");
        assertEquals("ROLLING PATCH", crs.getClusterState());
        assertTrue(lastRun().endsWith("query crs activeversion -f"));
        out(0, "CRS-1: state unknown");
        // No bracketed state gives null.
        assertNull(crs.getClusterState());
    }

    @Test
    void stackStartsAndStopsAsRoot() throws Exception {
        out(0);
        // true as the second argument runs the command as root: "n2 root".
        assertTrue(crs.startStack("n2", true));
        assertEquals("n2 root", calls.get(0));
        assertTrue(lastRun().endsWith(" start crs -wait"));
        out(1);
        // Exit code 1 gives false. A null node is passed through, and the command still runs as
        // root.
        assertFalse(crs.stopStack(null, true));
        assertEquals("null root", calls.get(1));
        assertTrue(lastRun().endsWith(" stop crs -f"));
    }

    @Test
    void resourceBlocksAndPermissions() throws Exception {
        // Blocks start at NAME=. The TYPE line before the first NAME and the line without "=" are
        // ignored, and the ora.x2 block is not merged into ora.x.
        out(0, "TYPE=orphan", "NAME=ora.x", "STATE=ONLINE", "USR_ORA_ENV=A=1", "no pair", "NAME=ora.x2", "STATE=OFFLINE");
        Properties p = crs.getResourceAttributes("ora.x", new String[] {"STATE", "USR_ORA_ENV"});
        // NAME is kept alongside the requested attributes, and values are split at the first "=",
        // so A=1 survives. TreeMap orders the keys for a stable string.
        assertEquals("{NAME=ora.x, STATE=ONLINE, USR_ORA_ENV=A=1}", new java.util.TreeMap<>(p).toString());
        assertTrue(lastRun().endsWith("status res ora.x -p -attr STATE,USR_ORA_ENV"));
        // A name that matches no block exactly, with null attributes, gives null. It still runs
        // crsctl, which the count of three below includes.
        assertNull(crs.getResourceAttributes("ora", null));

        out(0, "Name: ora.x", "ora.x owner", "  owner:grid:rwx,pgrp:oinstall:r-x  ");
        // The trimmed permission line is returned. The "Name:" and owner lines are skipped.
        assertEquals("owner:grid:rwx,pgrp:oinstall:r-x", crs.getResourcePermissions("ora.x", "bob"));
        assertTrue(lastRun().endsWith("getperm resource ora.x -u bob"));
        // An empty resource name gives null without running crsctl, which keeps calls at 3.
        assertNull(crs.getResourcePermissions("", "bob"));
        assertEquals(3, calls.size());
    }

    @Test
    void databasesPropertiesWithInstancesPerNode() throws Exception {
        // The second record has an empty DB_UNIQUE_NAME and is left out of the result.
        // USR_ORA_ENV= has an empty value.
        out(0, "NAME=ora.orcl.db", "DB_UNIQUE_NAME=orcl", "USR_ORA_DB_NAME=orcl", "ORACLE_HOME=/u01/db",
                "CLUSTER_DATABASE=true", "DATABASE_TYPE=RAC", "USR_ORA_ENV=", "SPFILE=+DATA/sp",
                "GEN_USR_ORA_INST_NAME@SERVERNAME(n1)=orcl1", "GEN_USR_ORA_INST_NAME@SERVERNAME(n2)=orcl2", "SERVICE_NAME=s",
                "NAME=ora.other.db", "DB_UNIQUE_NAME=");
        // The extra attribute is requested after the fixed ones and after one instance-name
        // attribute per olsnodes node.
        Map<String, Properties> dbs = crs.getDatabasesProperties(List.of("SERVICE_NAME"), false);
        assertTrue(lastRun().endsWith("stat resource -w TYPE = ora.database.type -p -attr NAME,DB_UNIQUE_NAME,USR_ORA_DB_NAME,"
                + "ORACLE_HOME,CLUSTER_DATABASE,DATABASE_TYPE,USR_ORA_ENV,SPFILE,GEN_USR_ORA_INST_NAME@SERVERNAME(n1),"
                + "GEN_USR_ORA_INST_NAME@SERVERNAME(n2),SERVICE_NAME"));
        // Results are keyed by DB_UNIQUE_NAME.
        assertEquals(List.of("orcl"), List.copyOf(dbs.keySet()));
        Properties orcl = dbs.get("orcl");
        // Per-node instance attributes are collected into a node-to-instance map and a node list
        // whose order is not checked, so the list is sorted first.
        assertEquals(Map.of("n1", "orcl1", "n2", "orcl2"), orcl.get("NODE_TO_INSTANCE_MAP"));
        assertEquals(List.of("n1", "n2"), ((List<?>) orcl.get("NODES")).stream().sorted().toList());
        assertEquals("s", orcl.get("SERVICE_NAME"));
        assertEquals("/u01/db", orcl.get("ORACLE_HOME"));
        out(0);
        // A second call, with the output cleared and no extra attributes, returns the very same
        // Properties object without another crsctl run.
        assertSame(dbs.get("orcl"), crs.getDatabasesProperties(null, false).get("orcl"));
        assertEquals(1, calls.size());
    }

    @Test
    void clusterAndResourceOnlinePerNode() throws Exception {
        // Output has one section per node after a ***** line, and the line before the first
        // section is not a node. The cluster is online only if every node reports CRS-4537, and n2
        // reports CRS-4535.
        String[] check = {"CRS-4537: x", "*****", "n1:", "CRS-4537: Cluster Ready Services is online", "*****", "n2:",
                "CRS-4535: Cannot communicate with Cluster Ready Services"};
        out(0, check);
        assertFalse(crs.isClusterCheckOnline());
        assertTrue(lastRun().endsWith("check cluster -all"));
        check[6] = "CRS-4537: Cluster Ready Services is online";
        out(0, check);
        assertTrue(crs.isClusterCheckOnline());
        // A non-zero exit gives false even when every node reports online.
        out(1, check);
        assertFalse(crs.isClusterCheckOnline());

        // STATE_DETAILS is not read as STATE. n2 is OFFLINE on the first STATE line and counts as
        // offline despite the later ONLINE line, so the resource is not online everywhere.
        out(0, "NAME=ora.net1.network", "STATE_DETAILS=ONLINE on n9", "STATE=ONLINE on n1, OFFLINE on n2", "STATE=ONLINE on n2");
        assertFalse(crs.isResourceOnline("ora.net1.network"));
        assertTrue(lastRun().endsWith("stat res ora.net1.network"));
        assertTrue(crs.isResourceOnline("ora.net1.network", "n1"));
        assertFalse(crs.isResourceOnline("ora.net1.network", "n2"));
        assertFalse(crs.isResourceOnline("ora.net1.network", "n9"));
        // Lower-case "online" and a comma with no space still parse, and all listed nodes are
        // online.
        out(0, "STATE=online on n1,ONLINE on n2");
        assertTrue(crs.isResourceOnline("ora.net1.network"));
        // A non-zero exit gives false even when the node's state is online.
        out(2, "STATE=ONLINE on n1");
        assertFalse(crs.isResourceOnline("ora.net1.network", "n1"));
    }

    @Test
    void noNodeStateOrFailedRunIsNotOnline() throws Exception {
        // A STATE line without any node is not online.
        out(0, "STATE=OFFLINE");
        assertFalse(crs.isResourceOnline("ora.acfs"));
        out(1);
        assertFalse(crs.isResourceOnline("ora.acfs"));
        Thread.currentThread().interrupt(); // the engine's wait fails: PilotException
        assertFalse(crs.isClusterCheckOnline());
        // Set again because the failed wait in the previous call is expected to use up the
        // interrupt.
        Thread.currentThread().interrupt();
        assertFalse(crs.isGIRunning());
    }
}
