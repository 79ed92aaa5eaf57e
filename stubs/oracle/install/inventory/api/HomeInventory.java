// Stand-in for the inventory library's home inventory. It reads the properties file
// <home>/inventory/ContentsXML/home.properties:
//   component=<top level component name>   version=<its version, e.g. 23.0.0.0.0>
//   arch=<architecture>   aru_id=<number>   oracle_base=<base, added by runInstaller>
//   patch.<id>=<bug numbers, comma separated>   (one line per one-off patch)
package oracle.install.inventory.api;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import oracle.install.inventory.util.InventoryUtil;

public class HomeInventory {
    private final File homeDir;
    private final Properties props;

    public HomeInventory(File homeDir) {
        this.homeDir = homeDir;
        props = InventoryUtil.load(file(homeDir));
    }

    static File file(File homeDir) {
        return new File(homeDir, "inventory/ContentsXML/home.properties");
    }

    public static boolean exists(File homeDir) {
        return file(homeDir).isFile();
    }

    public File getHomeDir() {
        return homeDir;
    }

    public String getOracleBase() {
        return props.getProperty("oracle_base");
    }

    public String getArchitecture() {
        return props.getProperty("arch");
    }

    public int getAruId() {
        return Integer.parseInt(props.getProperty("aru_id", "0"));
    }

    /** The top level component, or null when the file names none. */
    public Component getProductComponent() {
        String name = props.getProperty("component");
        return name == null ? null : new Component(name, props.getProperty("version"));
    }

    public PatchInventory getPatchInventory() {
        List<Patch> patches = new ArrayList<>();
        for (String key : new TreeSet<>(props.stringPropertyNames())) {
            if (key.startsWith("patch.")) {
                patches.add(new Patch(key.substring(6), props.getProperty(key)));
            }
        }
        return new PatchInventory(patches);
    }
}
