// Stand-in for the inventory library's patch inventory: the one-off patches of a home.
package oracle.install.inventory.api;

import java.util.List;

public class PatchInventory {
    private final List<Patch> patches;

    public PatchInventory(List<Patch> patches) {
        this.patches = patches;
    }

    public List<Patch> getPatches() {
        return patches;
    }

    /** True when a patch with the same id is installed. */
    public boolean isPatchInstalled(Patch patch) {
        for (Patch p : patches) {
            if (p.getPatchId().equals(patch.getPatchId())) {
                return true;
            }
        }
        return false;
    }
}
