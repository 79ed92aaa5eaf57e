// Stand-in for the inventory library's helpers: reads this machine's inventory pointer file, named
// by system property oracle.install.inventory.pointer, else env ORA_INVENTORY_POINTER, else
// /etc/oraInst.loc (lines inventory_loc=<dir> and inst_group=<group>).
package oracle.install.inventory.util;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

public class InventoryUtil {

    /** inventory_loc of the pointer file, or null when there is none. */
    public static String getInventoryLoc() {
        String env = System.getenv("ORA_INVENTORY_POINTER");
        return load(new File(System.getProperty("oracle.install.inventory.pointer",
                env != null ? env : "/etc/oraInst.loc"))).getProperty("inventory_loc");
    }

    /** Where an inventory goes on a clean machine. */
    public static String getDefaultInventoryDir() {
        return new File(System.getProperty("user.home"), "oraInventory").getPath();
    }

    /** True when no pointer names an inventory holding ContentsXML/inventory.xml. */
    public static boolean isCleanMachine() {
        String loc = getInventoryLoc();
        return loc == null || !new File(loc, "ContentsXML/inventory.xml").isFile();
    }

    /** The properties of the file, empty when it cannot be read. */
    public static Properties load(File file) {
        Properties props = new Properties();
        try (Reader in = new FileReader(file)) {
            props.load(in);
        } catch (Exception e) {
            // missing or unreadable: no entries
        }
        return props;
    }
}
