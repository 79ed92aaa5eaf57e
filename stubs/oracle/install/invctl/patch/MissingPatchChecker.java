// Stand-in for the patch tool's checker: the one-off patches of the source home (from its home
// inventory file, see HomeInventory) that the target home does not have, less the ignored ids.
package oracle.install.invctl.patch;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import oracle.install.inventory.api.HomeInventory;
import oracle.install.inventory.api.Patch;
import oracle.install.inventory.api.PatchInventory;

public class MissingPatchChecker {
    private final File sourceHome;
    private final File targetHome;
    private final Set<String> ignorePatches;

    public MissingPatchChecker(File sourceHome, File targetHome, Set<String> ignorePatches) {
        this.sourceHome = sourceHome;
        this.targetHome = targetHome;
        this.ignorePatches = ignorePatches;
    }

    public List<MissingPatch> getMissingPatches() {
        PatchInventory target = new HomeInventory(targetHome).getPatchInventory();
        List<MissingPatch> missing = new ArrayList<>();
        for (Patch p : new HomeInventory(sourceHome).getPatchInventory().getPatches()) {
            if (!target.isPatchInstalled(p)
                    && (ignorePatches == null || !ignorePatches.contains(p.getPatchId()))) {
                missing.add(new MissingPatch(p.getPatchId()));
            }
        }
        return missing;
    }
}
