// Stand-in for the installer framework's layout helper: places a component in a GridBagLayout.
package oracle.install.commons.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class LayoutUtils {
    public static void addComponent(Component comp, Container container, int x, int y, int width, int height,
                                    int fill, int anchor, double weightx, double weighty) {
        if (!(container.getLayout() instanceof GridBagLayout)) {
            container.setLayout(new GridBagLayout());
        }
        container.add(comp, new GridBagConstraints(x, y, width, height, weightx, weighty, anchor, fill,
                new Insets(0, 0, 0, 0), 0, 0));
    }
}
