package oracle.install.library.util;

import java.io.File;

import oracle.install.commons.util.Version;
import oracle.install.inventory.api.Component;
import oracle.install.inventory.api.HomeInventory;
import oracle.install.inventory.util.InventoryUtil;

/**
 * The central inventory of this machine, the groups of users, and the top level component of a
 * home as its own inventory records it.
 */
public class InventoryInfo {
    private static final InventoryInfo instance = new InventoryInfo();

    public static InventoryInfo getInstance() {
        return instance;
    }

    /** The groups of the current user (id -Gn), or null when id fails. */
    public String[] getOSGroups() {
        String out = run("id", "-Gn");
        return out == null ? null : out.split("\\s+");
    }

    public String getPrimaryGroupOfUser(String user) {
        return run("id", "-gn", user);
    }

    /** True when the inventory pointer names an existing central inventory. */
    public boolean isInventoryExist() {
        return !InventoryUtil.isCleanMachine();
    }

    /** The inventory the pointer names, else where a new one goes. */
    public String getDefaultInventoryLoc() {
        String loc = InventoryUtil.getInventoryLoc();
        return loc != null ? loc : InventoryUtil.getDefaultInventoryDir();
    }

    public String getToplevelComponentName(String oracleHome) {
        Component comp = new HomeInventory(new File(oracleHome)).getProductComponent();
        return comp == null ? null : comp.getName();
    }

    /** The version of the home's top level component when it has that name, else null. */
    public Version getTopLevelCompVersion(String oracleHome, String componentName) {
        Component comp = new HomeInventory(new File(oracleHome)).getProductComponent();
        return comp != null && comp.getName().equals(componentName) ? new Version(comp.getVersion()) : null;
    }

    private static String run(String... command) {
        try {
            Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            return p.waitFor() == 0 ? out : null;
        } catch (Exception e) {
            return null;
        }
    }
}
