// Stand-in for the inventory library's central inventory: the homes listed in
// <inventory dir>/ContentsXML/inventory.xml as <HOME NAME=".." LOC=".." TYPE="O" IDX="n"/>.
package oracle.install.inventory.api;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CentralInventory {
    private final File dir;
    private final List<OracleHome> homes = new ArrayList<>();

    public CentralInventory(File dir) {
        this.dir = dir;
        try {
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(file(dir)).getElementsByTagName("HOME");
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                homes.add(new OracleHome(e.getAttribute("NAME"), e.getAttribute("LOC")));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + file(dir), e);
        }
    }

    static File file(File dir) {
        return new File(dir, "ContentsXML/inventory.xml");
    }

    public static boolean exists(File dir) {
        return file(dir).isFile();
    }

    public File getInventoryDir() {
        return dir;
    }

    public List<OracleHome> getHomes() {
        return homes;
    }

    /** The registration of the home at that location, or null. */
    public OracleHome getHome(String homeLoc) {
        for (OracleHome home : homes) {
            if (home.getLocation().equals(homeLoc)) {
                return home;
            }
        }
        return null;
    }

    /** The home's own inventory, or null when the home has none. */
    public HomeInventory getHomeInventory(String homeLoc) {
        File home = new File(homeLoc);
        return HomeInventory.exists(home) ? new HomeInventory(home) : null;
    }
}
