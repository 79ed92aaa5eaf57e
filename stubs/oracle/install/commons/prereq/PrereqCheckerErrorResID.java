// Stand-in for the prerequisite checker's message bundle; args: {0} the path, {1} the cause.
package oracle.install.commons.prereq;

import oracle.install.commons.util.ApplicationResourceBundle;
import oracle.install.commons.util.ResourceKey;

public class PrereqCheckerErrorResID extends ApplicationResourceBundle {
    protected Object[][] getData() {
        return new Object[][] {
            {ResourceKey.value(PrereqCheckerErrorCode.INVALID_PATH_OF_PREREQ_XML),
                "The prerequisite reference file path ''{0}'' is not valid. Cause: {1}"},
        };
    }
}
