// Stand-in for the patch tool's missing patch: a patch of the source home the target home lacks.
package oracle.install.invctl.patch;

public class MissingPatch {
    private final String missingPatchId;

    public MissingPatch(String missingPatchId) {
        this.missingPatchId = missingPatchId;
    }

    public String getMissingPatchId() {
        return missingPatchId;
    }
}
