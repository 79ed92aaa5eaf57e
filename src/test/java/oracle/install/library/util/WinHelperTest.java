/*
 * Tests WinHelper's Windows account, group, home-owner and directory checks without Windows.
 * describe() runs before each test and writes a properties description into the JUnit temporary
 * folder, then names it in oracle.install.winsecurity.config, from which WinSecurityFactory
 * answers. Home tests also build an inventory: home() writes each home's files and collects its
 * inventory.xml entry, and inventory() writes that list and points
 * oracle.install.inventory.pointer at it. Each test gets its own temporary folder, so the
 * description path differs per test and the in-memory group edits of one test do not reach
 * another.
 */
package oracle.install.library.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.install.ivw.common.bean.WindowsSecureOptionSettings;

class WinHelperTest {
    @TempDir
    Path dir;

    /**
     * Resolves a relative path under the temporary folder, creates its parent folders and returns
     * the absolute path, ready to use as a property value.
     */
    String write(String path, String text) throws Exception {
        Path p = dir.resolve(path);
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
        return p.toString();
    }

    /** Registers home h under base b with the top level component version v. */
    String home(String h, String b, String v, StringBuilder xml) throws Exception {
        String home = dir + "/" + h;
        // With no version, no home.properties is written, as for h7 below.
        if (v != null)
            write(h + "/inventory/ContentsXML/home.properties", "component=oracle.server\nversion=" + v + "\n");
        // The orabasetab data line reads home:base:name:N: and ties the home to the base folder
        // dir/b.
        if (b != null)
            write(h + "/install/orabasetab", "#c\n" + home + ":" + dir + "/" + b + ":" + h + ":N:\n");
        xml.append("<HOME NAME=\"" + h + "\" LOC=\"" + home + "\" TYPE=\"O\" IDX=\"1\"/>\n");
        return home;
    }

    @BeforeEach
    void describe() throws Exception {
        // bob is a direct member of G2 only, which is itself a member of G, so bob is in G only
        // when groups are searched recursively. h1, h3 and h4 name bob as service user; the two
        // secureDirs are c:x/a and c:x/a/b/c.
        System.setProperty("oracle.install.winsecurity.config", write("win.properties", String.join("\n",
                "users=alice,bob,msa,gmsa", "user.alice.password=pw", "user.alice.admin=true", "user.msa.msa=true",
                "user.gmsa.groupMsa=true", "group.G.members=alice,G2", "group.G2.members=bob",
                "home." + dir + "/h1.serviceUser=bob", "home." + dir + "/h3.serviceUser=bob", "home." + dir + "/h4.serviceUser=bob",
                "home." + dir + "/h2.serviceUser=LOCALSERVICE", "home." + dir + "/h5.serviceUser=ORA_h5_SVCACCTS",
                "secureDirs=" + dir + "/c:x/a," + dir + "/c:x/a/b/c")));
    }

    /**
     * Both properties are JVM-wide, so they are removed so that no later test reads them.
     */
    @AfterEach
    void clear() {
        System.clearProperty("oracle.install.winsecurity.config");
        System.clearProperty("oracle.install.inventory.pointer");
    }

    @Test
    void answersFromTheSecurityDescription() {
        assertTrue(WinHelper.UserExists("alice", null) && WinHelper.isValidPassword("alice", "pw"));
        assertFalse(WinHelper.UserExists("eve", null) || WinHelper.isValidPassword("alice", "x"));
        assertTrue(WinHelper.isAdministrator("alice", "pw") && WinHelper.isMemberOf("bob", "G", true));
        // bob has no admin flag, and without recursion G's direct members alice and G2 do not
        // include bob.
        assertFalse(WinHelper.isAdministrator("bob", null) || WinHelper.isMemberOf("bob", "G", false));
    }

    @Test
    void failedLookupsAnswerNoForTheAccountAsked() {
        assertTrue(WinHelper.UserExists("alice", null));
        // Reading this file fails, so getInstance throws; the test expects "no" or null answers
        // and no exception from deleteGroup.
        System.setProperty("oracle.install.winsecurity.config", dir + "/missing");
        assertFalse(WinHelper.UserExists("eve", null) || WinHelper.isAdministrator("eve", "pw"));
        assertNull(WinHelper.getNodesAdminMap("eve", "pw", new String[] {"n1"}));
        assertFalse(WinHelper.isMemberOf("bob", "G", true) || WinHelper.groupExists("G"));
        WinHelper.deleteGroup("G");
    }

    @Test
    void namesAndDirectoryWalk() throws Exception {
        assertTrue(WinHelper.isPathLocalRoot("c:\\") && WinHelper.isVirtualUser("ora_OraDB_SvcAccts"));
        assertFalse(WinHelper.isPathLocalRoot("C:") || WinHelper.isPathLocalRoot("C:\\db") || WinHelper.isPathLocalRoot(null));
        // Expected false because one name lacks the SVCACCTS suffix and the other does not start
        // with ORA_.
        assertFalse(WinHelper.isVirtualUser("ORA_db") || WinHelper.isVirtualUser("x_ORA_db_SVCACCTS"));
        assertEquals("ORA_OraDB19_SVCACCTS", WinHelper.getVirtualHomeUserName("C:\\db", "OraDB19"));

        // a folder named "c:x" is what isPathLocalRoot takes for a drive root, where the walk stops
        Files.createDirectories(dir.resolve("c:x/a/b/c/d"));
        assertTrue(WinHelper.isDirectorySecure(dir + "/c:x/new/dir"));
        assertTrue(WinHelper.isDirectorySecure(dir + "/c:x/a/b"));
        assertTrue(WinHelper.isDirectorySecure(dir + "/c:x/a/new"));
        // d exists and is not listed, although its parent c is.
        assertFalse(WinHelper.isDirectorySecure(dir + "/c:x/a/b/c/d"));
        assertFalse(WinHelper.isDirectorySecure(""));
    }

    void inventory(StringBuilder xml) throws Exception {
        write("inv/ContentsXML/inventory.xml", "<INVENTORY><HOME_LIST>\n" + xml + "</HOME_LIST></INVENTORY>\n");
        // oraInst.loc's inventory_loc points at the folder holding ContentsXML/inventory.xml.
        System.setProperty("oracle.install.inventory.pointer", write("oraInst.loc", "inventory_loc=" + dir + "/inv\n"));
    }

    @Test
    void homeUsersOverTheInventory() throws Exception {
        StringBuilder xml = new StringBuilder();
        String h1 = home("h1", "sys", "11.2.0.4.0", xml), h3 = home("h3", "bob", "19.0.0.0.0", xml);
        String h4 = home("h4", "bob", "12.1", xml), h6 = home("h6", "none", "19.3", xml), h7 = home("h7", "sys", null, xml);
        inventory(xml);
        // h1 is described with service user bob, but at version 11.2 it is expected to report
        // LOCALSYSTEM.
        assertEquals("LOCALSYSTEM", WinHelper.getOracleHomeUser(h1));
        assertEquals("bob", WinHelper.getOracleHomeUser(h3));
        // h6 has no serviceUser entry and h7 has no version, so each is expected to give "".
        assertEquals("", WinHelper.getOracleHomeUser(h6) + WinHelper.getOracleHomeUser(h7));
        // The trailing slash still matches h3 and h4, both bob.
        assertEquals(List.of("bob", "bob"), WinHelper.getServiceUsersForBase(dir + "/bob/"));
        // Base sys holds h1 and h7; h7 counts as LOCALSYSTEM here even though getOracleHomeUser
        // gave it "".
        assertEquals(List.of("LOCALSYSTEM", "LOCALSYSTEM"), WinHelper.getServiceUsersForBase(dir + "/sys"));
        assertEquals(List.of("LOCALSYSTEM"), WinHelper.getServiceUsersForBase(dir + "/none"));
        // "BOB" matches bob's homes, so names are compared regardless of case; h1 is absent
        // because it reports LOCALSYSTEM.
        assertEquals(List.of(h3, h4), WinHelper.getOracleHomesOwnedByServiceUser("BOB"));
        // Only h1, not h7, although both gave LOCALSYSTEM per base above.
        assertEquals(List.of(h1), WinHelper.getOracleHomesOwnedByServiceUser("LOCALSYSTEM"));
        assertTrue(WinHelper.userOwnsMultipleHomes("bob"));
        assertFalse(WinHelper.userOwnsMultipleHomes("LOCALSYSTEM"));
    }

    boolean owns(String user, String base, boolean inPlace) {
        return WinHelper.userOwnsSpecifiedBase(user, dir + "/" + base, inPlace);
    }

    @Test
    void userOwnsSpecifiedBaseTable() throws Exception {
        StringBuilder xml = new StringBuilder();
        home("h1", "sys", "11.2", xml);
        home("h2", "svc", "19.0", xml);
        home("h3", "bob", "19.0", xml);
        home("h5", "virt", "19.0", xml);
        inventory(xml);
        // No registered home uses base "new", so any user is expected to own it.
        assertTrue(owns("bob", "new", false));
        // On base sys, LOCALSERVICE is accepted only when the in-place flag is set.
        assertTrue(owns("LOCALSERVICE", "sys", true));
        assertFalse(owns("LOCALSERVICE", "sys", false));
        assertTrue(owns("LOCALSERVICE", "svc", false));
        assertFalse(owns("bob", "svc", false));
        assertFalse(owns("LOCALSERVICE", "bob", false));
        // With the extra flag true, a virtual account of another home is expected to own bases of
        // virtual-account homes and of h1, but not bob's base.
        assertTrue(WinHelper.userOwnsSpecifiedBase("ORA_h9_SVCACCTS", dir + "/virt", false, true));
        assertTrue(owns("LOCALSYSTEM", "virt", false));
        assertFalse(owns("alice", "virt", false));
        assertFalse(owns("LOCALSERVICE", "virt", false));
        assertTrue(WinHelper.userOwnsSpecifiedBase("ORA_h9_SVCACCTS", dir + "/sys", false, true));
        assertFalse(WinHelper.userOwnsSpecifiedBase("ORA_h9_SVCACCTS", dir + "/bob", false, true));
        assertFalse(owns("LOCALSYSTEM", "bob", false));
        assertFalse(owns("alice", "sys", false));
        assertTrue(owns("LOCALSYSTEM", "sys", false));
        assertTrue(owns("BOB", "bob", false));
        assertFalse(owns("alice", "bob", false));
    }

    boolean passwordRequired(boolean decline, boolean virtual, String user, String password) {
        WindowsSecureOptionSettings s = new WindowsSecureOptionSettings();
        s.setDeclineOption(decline);
        s.setVirtualUser(virtual);
        s.setUserName(user);
        s.setPassword(password);
        return WinHelper.isPasswordRequired(s);
    }

    @Test
    void passwordRequired() {
        // A null settings object needs no password.
        assertFalse(WinHelper.isPasswordRequired(null));
        assertFalse(passwordRequired(true, false, "bob", null) || passwordRequired(false, true, "bob", null));
        // Managed service accounts need none unless one was typed: msa with "p" below is expected
        // to require it.
        assertFalse(passwordRequired(false, false, "msa", null) || passwordRequired(false, false, "gmsa", ""));
        assertTrue(passwordRequired(false, false, "msa", "p"));
        assertTrue(passwordRequired(false, false, "bob", null) && passwordRequired(false, false, null, null));
    }

    @Test
    void groupRemovalAndDeletion() {
        // bob is not a direct member of G, so nothing changes and he stays a member through G2.
        WinHelper.removeMemberFromGroup("bob", "G");
        assertTrue(WinHelper.isMemberOf("bob", "G", true));
        WinHelper.removeMemberFromGroup("alice", "G");
        assertFalse(WinHelper.isMemberOf("alice", "G", false));
        // Taking bob out of G2 through the node overload also ends his recursive membership of G.
        WinHelper.removeMemberFromGroup("bob", "G2", "n1", new String[] {"n1", "n2"});
        assertFalse(WinHelper.isMemberOf("bob", "G", true));
        WinHelper.deleteGroup("G");
        WinHelper.deleteGroup("G2", "n1", new String[] {"n1"});
        // Deleting a group that was never described is expected not to throw.
        WinHelper.deleteGroup("missing");
        assertFalse(WinHelper.groupExists("G") || WinHelper.groupExists("G2"));
    }
}
