// Stand-in for the installer framework's installable component: its name, whether it is shown,
// whether the user may change its selection and whether it is selected.
package oracle.install.commons.base.util;

public class InstallComponent {
    private final String name;
    private final boolean visible;
    private final boolean enabledForSelection;
    private boolean selected;

    public InstallComponent(String name, boolean visible, boolean enabledForSelection, boolean selected) {
        this.name = name;
        this.visible = visible;
        this.enabledForSelection = enabledForSelection;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabledForSelection() {
        return enabledForSelection;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
