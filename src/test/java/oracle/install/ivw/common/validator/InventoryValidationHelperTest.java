/*
 * Tests InventoryValidationHelper.findAndCompareToLocalHome and logMissingPatches against central
 * inventories built under a temporary folder. The one-time setup writes the local inventory and
 * home.properties files and points the inventory pointer system property at the local oraInst.loc.
 * It also registers four nodes through per-node system properties that name each node's inventory
 * folder and a root folder for that node's files. Each comparison test checks the local home h
 * against one node and asserts the message texts in their returned order. The system properties
 * are JVM-wide: they are set in @BeforeAll and removed in @AfterAll, and tests that change one
 * restore it in finally.
 */
package oracle.install.ivw.common.validator;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.install.commons.flow.validation.ValidationStatusMessage;
import oracle.install.commons.util.StatusMessages;

class InventoryValidationHelperTest {
    /**
     * Properties shared by the local home and most nodes. Each home appends its patches as
     * patch.<id>=<bug list> lines, so homes built from PROPS differ only in those lines.
     */
    static final String PROPS = "component=oracle.server\nversion=23.0\narch=x86_64\naru_id=226\noracle_base=/b\n";
    @TempDir
    static Path root;
    /**
     * h is the absolute path of the local home and pointer the path of the local oraInst.loc. Both
     * are set in inventories() and reused to build expected messages and to restore the pointer.
     */
    static String h, pointer;

    /**
     * Creates missing parent folders first, so deep paths such as <node>/root/<absolute home>/...
     * can be written in one call. Existing files are overwritten.
     */
    static void write(String path, String text) throws Exception {
        Path p = root.resolve(path);
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
    }

    /** A central inventory in folder inv registering the given homes (name=location pairs). */
    static void inventory(String inv, String... homes) throws Exception {
        StringBuilder xml = new StringBuilder("<INVENTORY><HOME_LIST>\n");
        // homes is read as name/location pairs, so an odd count fails on homes[i + 1]. Every HOME
        // entry gets the same TYPE and IDX.
        for (int i = 0; i < homes.length; i += 2)
            xml.append("<HOME NAME=\"" + homes[i] + "\" LOC=\"" + homes[i + 1] + "\" TYPE=\"O\" IDX=\"1\"/>\n");
        write(inv + "/ContentsXML/inventory.xml", xml + "</HOME_LIST></INVENTORY>\n");
    }

    /** Node n registers home loc under the given name, with that home inventory. */
    static void node(String n, String name, String loc, String props) throws Exception {
        inventory(n + "/inv", name, loc);
        // The node's home.properties sits under <node>/root followed by the home's absolute
        // location. The assertions below expect the helper to read it there, by joining the node's
        // root property with the registered location.
        write(n + "/root" + loc + "/inventory/ContentsXML/home.properties", props);
        System.setProperty("oracle.install.inventory.node." + n, root + "/" + n + "/inv");
        System.setProperty("oracle.install.root.node." + n, root + "/" + n + "/root");
    }

    @BeforeAll
    static void inventories() throws Exception {
        h = root + "/h";
        // The local home h has patch 1 (bug 11) and patch 2 (bugs 21,22). h2 has no patches, which
        // logMissingPatches relies on.
        write("h/inventory/ContentsXML/home.properties", PROPS + "patch.1=11\npatch.2=21,22\n");
        write("h2/inventory/ContentsXML/home.properties", PROPS);
        inventory("inv", "OraDB1", h);
        write("oraInst.loc", "inventory_loc=" + root + "/inv\n");
        pointer = root + "/oraInst.loc";
        System.setProperty("oracle.install.inventory.pointer", pointer);
        // Node "same" lists the same patches in reverse order, so equality must not depend on line
        // order. Node "diff" changes the name and every property, "patch" swaps patch 2 for patch
        // 3, and "far" registers h2 instead of h.
        node("same", "OraDB1", h, PROPS + "patch.2=21,22\npatch.1=11\n");
        node("diff", "OraDB2", h, "component=oracle.client\nversion=23.0\narch=arm\naru_id=1\noracle_base=/c\npatch.1=11\n");
        node("patch", "OraDB1", h, PROPS + "patch.1=11\npatch.3=33\n");
        node("far", "OraDB1", root + "/h2", PROPS);
    }

    @AfterAll
    static void clear() {
        // Removes only the properties this class set, matched by pattern, and leaves os.name and
        // others untouched.
        System.getProperties().keySet().removeIf(k -> k.toString().matches("oracle\\.install\\.(inventory\\.pointer|inventory\\.node\\..*|root\\.node\\..*)"));
    }

    /**
     * Flattens the returned messages into their texts in iteration order, so assertions check both
     * wording and order.
     */
    static List<String> compare(String home, String node) {
        StatusMessages<ValidationStatusMessage> messages = InventoryValidationHelper.getInstance().findAndCompareToLocalHome(home, node);
        List<String> texts = new ArrayList<>();
        messages.forEach(m -> texts.add(m.getMessage()));
        return texts;
    }

    @Test
    void sameHomeOnAnotherNodeGivesNoMessage() {
        assertEquals(List.of(), compare(h, "same"));
        // A node named localhost, or a null home or node, gives null rather than the empty list
        // that a matching remote home gives.
        assertNull(InventoryValidationHelper.getInstance().findAndCompareToLocalHome(h, "localhost"));
        assertNull(InventoryValidationHelper.getInstance().findAndCompareToLocalHome(null, "same"));
        assertNull(InventoryValidationHelper.getInstance().findAndCompareToLocalHome(h, null));
    }

    @Test
    void oneMessagePerDifference() {
        // The diff node yields one message per differing field, in a fixed order, with no
        // home-name message. The patch message compares counts only: 2 locally against 1 remotely,
        // even though patch 1 is in both.
        assertEquals(List.of("[INV-00002] The base directory on node diff differs: local '/b', remote '/c'.",
                "[INV-00003] The home architecture on node diff differs: local 'x86_64', remote 'arm'.",
                "[INV-00004] The platform ARU id on node diff differs: local 226, remote 1.",
                "[INV-00005] The product installed in the home on node diff differs: local 'oracle.server 23.0', remote 'oracle.client 23.0'.",
                "[INV-00006] The number of patches in the home on node diff differs: local 2, remote 1."), compare(h, "diff"));
        // Both homes hold 2 patches, so no count message appears. Instead each patch missing on
        // one side is reported with its bug list, the local one first.
        assertEquals(List.of("[INS-30004] Patch 2 (bugs: 21,22) of the local home '" + h + "' is not installed in the home on node 'patch'.",
                "[INS-30005] Patch 3 (bugs: 33) of the home on node 'patch' is not installed in the local home '" + h + "'."),
                compare(h, "patch"));
        String os = System.getProperty("os.name");
        // With os.name set to Windows, the home-name message INV-00001 comes first and the
        // base-directory message INV-00002 drops out. That is why the list still has five entries
        // and its second entry starts with INV-00003.
        System.setProperty("os.name", "Windows 10");
        try {
            List<String> windows = compare(h, "diff");
            assertEquals("[INV-00001] The home name on node diff differs: local 'OraDB1', remote 'OraDB2'.", windows.get(0));
            assertTrue(windows.get(1).startsWith("[INV-00003]") && windows.size() == 5);
        } finally {
            // os.name is JVM-wide, so it is restored even when an assertion fails.
            System.setProperty("os.name", os);
        }
    }

    @Test
    void homeNotRegisteredHereOrThere() {
        // Node far registers h2 rather than h, so h is not found there. h2 is also missing from
        // the local inventory, yet it gives the same INS-30003 message naming node far.
        assertEquals(List.of("[INS-30003] The home '" + h + "' is not registered in the inventory of node 'far'."), compare(h, "far"));
        assertEquals(List.of("[INS-30003] The home '" + root + "/h2' is not registered in the inventory of node 'far'."),
                compare(root + "/h2", "far"));
    }

    @Test
    void noInventoryOnThisMachine() throws Exception {
        // Points at a pointer file that does not exist.
        System.setProperty("oracle.install.inventory.pointer", root + "/none.loc");
        URL classes = InventoryValidationHelper.class.getProtectionDomain().getCodeSource().getLocation();
        // Loads the helper class again in a new class loader whose parent is the platform loader,
        // so getInstance runs under the changed pointer. Reflection is needed because that class
        // is a different type from the one this test compiled against. Only the first message is
        // checked.
        try (URLClassLoader fresh = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader())) {
            Class<?> c = fresh.loadClass(InventoryValidationHelper.class.getName());
            Object helper = c.getMethod("getInstance").invoke(null);
            Object m = ((Iterable<?>) c.getMethod("findAndCompareToLocalHome", String.class, String.class)
                    .invoke(helper, h, "same")).iterator().next();
            assertEquals("[INS-30002] The central inventory does not exist on the local node.", m.getClass().getMethod("getMessage").invoke(m));
        } finally {
            // Restores the pointer that the other tests in this class share.
            System.setProperty("oracle.install.inventory.pointer", pointer);
        }
    }

    @Test
    void logMissingPatchesLogsCountAndIds() {
        List<String> log = new ArrayList<>();
        // Records each log record's level and raw, unformatted message. The parameters are not
        // substituted.
        Handler handler = new Handler() {
            public void publish(LogRecord r) {
                log.add(r.getLevel() + " " + r.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // The handler is attached to the logger named after the helper class and detached in
        // finally, so it does not stay attached after this test.
        Logger logger = Logger.getLogger(InventoryValidationHelper.class.getName());
        logger.addHandler(handler);
        try {
            InventoryValidationHelper.getInstance().logMissingPatches(h, root + "/h2");
            InventoryValidationHelper.getInstance().logMissingPatches(root + "/h2", h);
        } finally {
            logger.removeHandler(handler);
        }
        // h holds patches 1 and 2 and h2 none. So h to h2 logs 2 missing at WARNING with the ids,
        // and h2 to h logs 0 at INFO with no list.
        assertEquals(List.of("WARNING There are 2 missing patches between source home (" + h + ") and target home (" + root + "/h2): [1, 2]",
                "INFO There are 0 missing patches between source home (" + root + "/h2) and target home (" + h + ")"), log);
    }
}
