// Stand-in for the installer driver's configuration error codes.
package oracle.install.driver.oui.config;

import oracle.install.commons.util.exception.ErrorCode;
import oracle.install.commons.util.exception.Severity;
import oracle.install.commons.util.exception.annotation.ErrorCodeCategory;
import oracle.install.commons.util.exception.annotation.ErrorCodeDef;

@ErrorCodeCategory(type = "CFG", resourceBundle = "oracle.install.driver.oui.config.ConfigManagerErrorResID")
public enum ConfigManagerErrorCode implements ErrorCode {
    @ErrorCodeDef(id = "00001", severity = Severity.ERROR)
    CONFIGURATION_FAILED
}
