// Stand-in for the inventory library's home inventory on another node: the same file, read from
// the folder that stands for the home on that node (see InventoryHandler).
package oracle.install.inventory.api;

import java.io.File;

public class RemoteHomeInventory extends HomeInventory {
    private final String node;

    public RemoteHomeInventory(String node, File homeDir) {
        super(homeDir);
        this.node = node;
    }

    public String getNode() {
        return node;
    }
}
