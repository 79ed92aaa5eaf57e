// Stand-in for the installer driver's inventory message bundle; args: {0} the remote node,
// {1} the local value, {2} the remote value.
package oracle.install.driver.oui.resource;

import oracle.install.commons.util.ApplicationResourceBundle;
import oracle.install.commons.util.ResourceKey;

public class InventoryErrorResID extends ApplicationResourceBundle {
    protected Object[][] getData() {
        return new Object[][] {
            {ResourceKey.value(InventoryErrorCode.ORACLE_HOME_NAME_INCONSISTENCY),
                "The home name on node {0} differs: local ''{1}'', remote ''{2}''."},
            {ResourceKey.value(InventoryErrorCode.ORACLE_BASE_NON_WINDOWS_INCONSISTENCY),
                "The base directory on node {0} differs: local ''{1}'', remote ''{2}''."},
            {ResourceKey.value(InventoryErrorCode.HOME_ARCHITECTURE_INCONSISTENCY),
                "The home architecture on node {0} differs: local ''{1}'', remote ''{2}''."},
            {ResourceKey.value(InventoryErrorCode.ARU_ID_INCONSISTENCY),
                "The platform ARU id on node {0} differs: local {1,number,#}, remote {2,number,#}."},
            {ResourceKey.value(InventoryErrorCode.ORACLE_HOME_INCONSISTENCY),
                "The product installed in the home on node {0} differs: local ''{1}'', remote ''{2}''."},
            {ResourceKey.value(InventoryErrorCode.ONE_OFFS_COUNT_INCONSISTENCY),
                "The number of patches in the home on node {0} differs: local {1}, remote {2}."},
        };
    }
}
