// Stand-in for the installer framework's component configuration: the components of a product.
package oracle.install.commons.base.util;

import java.util.ArrayList;
import java.util.List;

public class ComponentConfig {
    private final List<InstallComponent> components = new ArrayList<>();

    public List<InstallComponent> getComponents() {
        return components;
    }

    public List<InstallComponent> getVisibleComponents() {
        return components.stream().filter(InstallComponent::isVisible).toList();
    }

    public void addComponent(InstallComponent component) {
        components.add(component);
    }
}
