// Stand-in for the inventory library's central inventory of another node, read from the folder
// InventoryHandler resolved for that node.
package oracle.install.inventory.api;

import java.io.File;

public class RemoteCentralInventory extends CentralInventory {

    public RemoteCentralInventory(File dir) {
        super(dir);
    }
}
