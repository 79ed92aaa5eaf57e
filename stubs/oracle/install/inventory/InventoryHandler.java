// Stand-in for the inventory library's manager. Reads the central inventory of this machine and,
// for another node N, the central inventory folder named by system property
// oracle.install.inventory.node.<N> (default: the folder asked for, i.e. this machine's). A home on
// node N is read under the folder named by system property oracle.install.root.node.<N> (N's file
// system root, default "/"), so /u01/db on N is <root>/u01/db here.
package oracle.install.inventory;

import java.io.File;

import oracle.install.inventory.api.CentralInventory;
import oracle.install.inventory.api.HomeInventory;
import oracle.install.inventory.api.RemoteCentralInventory;
import oracle.install.inventory.api.RemoteHomeInventory;
import oracle.install.inventory.util.InventoryUtil;

public class InventoryHandler {
    private static final InventoryHandler instance = new InventoryHandler();

    public static InventoryHandler getDefaultInventoryManager() {
        return instance;
    }

    /** The central inventory in that folder, or null when it holds none. */
    public CentralInventory getCentralInventory(String inventoryLocation) {
        File dir = new File(inventoryLocation);
        return CentralInventory.exists(dir) ? new CentralInventory(dir) : null;
    }

    public RemoteCentralInventory getRemoteCentralInventory(String node, String inventoryDirPath) {
        String dir = System.getProperty("oracle.install.inventory.node." + node, inventoryDirPath);
        return dir != null && CentralInventory.exists(new File(dir))
                ? new RemoteCentralInventory(new File(dir)) : null;
    }

    /** The home's inventory on the node, or null when the node has not registered the home. */
    public RemoteHomeInventory getRemoteHomeInventory(String node, String oracleHome) {
        RemoteCentralInventory inv = getRemoteCentralInventory(node, InventoryUtil.getInventoryLoc());
        File home = new File(System.getProperty("oracle.install.root.node." + node, "/"), oracleHome);
        if (inv == null || inv.getHome(oracleHome) == null || !HomeInventory.exists(home)) {
            return null;
        }
        return new RemoteHomeInventory(node, home);
    }
}
