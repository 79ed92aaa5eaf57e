// Stand-in for the installer driver's configuration message bundle; arg {0} the task description.
package oracle.install.driver.oui.config;

import oracle.install.commons.util.ApplicationResourceBundle;
import oracle.install.commons.util.ResourceKey;

public class ConfigManagerErrorResID extends ApplicationResourceBundle {
    protected Object[][] getData() {
        return new Object[][] {
            {ResourceKey.value(ConfigManagerErrorCode.CONFIGURATION_FAILED), "The configuration task ''{0}'' failed."},
        };
    }
}
