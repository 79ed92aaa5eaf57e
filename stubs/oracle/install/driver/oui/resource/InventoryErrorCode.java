// Stand-in for the installer driver's inventory error codes (a home compared across nodes).
package oracle.install.driver.oui.resource;

import oracle.install.commons.util.exception.ErrorCode;
import oracle.install.commons.util.exception.Severity;
import oracle.install.commons.util.exception.annotation.ErrorCodeCategory;
import oracle.install.commons.util.exception.annotation.ErrorCodeDef;

@ErrorCodeCategory(type = "INV", resourceBundle = "oracle.install.driver.oui.resource.InventoryErrorResID")
public enum InventoryErrorCode implements ErrorCode {
    @ErrorCodeDef(id = "00001", severity = Severity.ERROR)
    ORACLE_HOME_NAME_INCONSISTENCY,
    @ErrorCodeDef(id = "00002", severity = Severity.ERROR)
    ORACLE_BASE_NON_WINDOWS_INCONSISTENCY,
    @ErrorCodeDef(id = "00003", severity = Severity.ERROR)
    HOME_ARCHITECTURE_INCONSISTENCY,
    @ErrorCodeDef(id = "00004", severity = Severity.ERROR)
    ARU_ID_INCONSISTENCY,
    @ErrorCodeDef(id = "00005", severity = Severity.ERROR)
    ORACLE_HOME_INCONSISTENCY,
    @ErrorCodeDef(id = "00006", severity = Severity.ERROR)
    ONE_OFFS_COUNT_INCONSISTENCY
}
