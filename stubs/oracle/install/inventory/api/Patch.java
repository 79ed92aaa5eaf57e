// Stand-in for the inventory library's one-off patch: its id and the bugs it fixes.
package oracle.install.inventory.api;

public class Patch {
    private final String patchId;
    private final String bugs;

    public Patch(String patchId, String bugs) {
        this.patchId = patchId;
        this.bugs = bugs;
    }

    public String getPatchId() {
        return patchId;
    }

    public String getBugs() {
        return bugs;
    }
}
