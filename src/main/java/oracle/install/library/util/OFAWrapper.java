package oracle.install.library.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import oracle.install.inventory.api.CentralInventory;
import oracle.install.inventory.util.InventoryUtil;

/**
 * The homes registered in the central inventory and their Oracle bases, as each home's
 * install/orabasetab records it (line "home:base:name:N:", lines starting with # are comments).
 */
public class OFAWrapper {
    private static final OFAWrapper instance = new OFAWrapper();

    public static OFAWrapper getInstance() {
        return instance;
    }

    public String[] getAllOracleHomeLocs() {
        if (InventoryUtil.isCleanMachine()) {
            return new String[0];
        }
        return new CentralInventory(new File(InventoryUtil.getInventoryLoc())).getHomes().stream()
                .map(h -> h.getLocation()).toArray(String[]::new);
    }

    public String[] getOracleBases() throws IOException {
        Set<String> bases = new LinkedHashSet<>();
        for (String home : getAllOracleHomeLocs()) {
            String base = getBaseForLocation(home);
            if (base != null) {
                bases.add(base);
            }
        }
        return bases.toArray(new String[0]);
    }

    /** The base of the home, or null when it has no orabasetab. */
    public String getBaseForLocation(String oracleHome) throws IOException {
        File tab = new File(oracleHome, "install/orabasetab");
        if (tab.isFile()) {
            for (String line : Files.readAllLines(tab.toPath())) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    return line.split(":")[1];
                }
            }
        }
        return null;
    }

    public boolean isExistingBase(String oracleBase) throws IOException {
        return Arrays.asList(getOracleBases()).contains(oracleBase);
    }
}
