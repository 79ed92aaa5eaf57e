// Stand-in for the inventory library's component: a name and a version; equal when both match.
package oracle.install.inventory.api;

import java.util.Objects;

public class Component {
    private final String name;
    private final String version;

    public Component(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Component && name.equals(((Component) o).name)
                && Objects.equals(version, ((Component) o).version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version);
    }

    @Override
    public String toString() {
        return name + " " + version;
    }
}
