/*
 * Holds the English text for PluginErrorCode. Each row pairs the key that ResourceKey.value builds
 * from a constant with a message pattern, and ApplicationResourceBundle reads the rows through
 * getData. The patterns follow MessageFormat style, so ''{0}'' shows the first argument inside
 * single quotes, and {1} takes the second argument.
 */
package oracle.install.ivw.common.resource;

import oracle.install.commons.util.ApplicationResourceBundle;
import oracle.install.commons.util.ResourceKey;

public class PluginErrorResID extends ApplicationResourceBundle {
    /**
     * Each row is {key, pattern}. Rows need not follow enum order, but every PluginErrorCode
     * constant has a row here. The move rows mostly reuse the deploy wording for the matching
     * conditions. For FILE_SYSTEM_COMMAND_FAILED, runCommand passes the command list and the
     * collected output list, so {0} and {1} show the string forms of those lists.
     */
    static final Object[][] contents = {
            {ResourceKey.value(PluginErrorCode.DEPLOY_DB_GOLDIMAGE_IMAGE_PATH_NOT_EXISTS),
                    "The specified gold image path ''{0}'' does not exist."},
            {ResourceKey.value(PluginErrorCode.DEPLOY_DB_GOLDIMAGE_TARGET_HOME_NOT_EMPTY),
                    "The specified target home ''{0}'' is not empty."},
            {ResourceKey.value(PluginErrorCode.DEPLOY_DB_GOLDIMAGE_TARGET_HOME_NOT_DIRECTORY),
                    "The specified target home ''{0}'' is not a directory."},
            {ResourceKey.value(PluginErrorCode.DEPLOY_DB_GOLDIMAGE_UNZIP_NOT_EXISTS),
                    "The unzip tool is not found in the system."},
            {ResourceKey.value(PluginErrorCode.DEPLOY_DB_GOLDIMAGE_SUDO_PATH_NOT_EXISTS),
                    "The sudo path is not found in the system."},
            {ResourceKey.value(PluginErrorCode.DEPLOY_DB_GOLDIMAGE_FILE_SYSTEM_COMMAND_FAILED),
                "Command ''{0}'' failed.\nOutput: {1}"},
            {ResourceKey.value(PluginErrorCode.FILE_SYSTEM_COMMAND_FAILED),
                "Command ''{0}'' failed.\nOutput: {1}"},
            {ResourceKey.value(PluginErrorCode.DEPLOY_DB_GOLDIMAGE_VERSION_NOT_SUPPORTED),
                "The deployDbGoldImage plugin is not supported for version: {0}"},
            {ResourceKey.value(PluginErrorCode.DEPLOY_DB_GOLDIMAGE_RM_PATH_NOT_EXISTS),
                "The rm path is not found in the system."},

            // move
            {ResourceKey.value(PluginErrorCode.MOVE_DB_IMAGE_PATH_NOT_EXISTS),
                    "The specified gold image path ''{0}'' does not exist."},
            {ResourceKey.value(PluginErrorCode.MOVE_DB_TARGET_HOME_NOT_EMPTY),
                    "The specified target home ''{0}'' is not empty."},
            {ResourceKey.value(PluginErrorCode.MOVE_DB_TARGET_HOME_NOT_DIRECTORY),
                    "The specified target home ''{0}'' is not a directory."},
            {ResourceKey.value(PluginErrorCode.MOVE_DB_UNZIP_NOT_EXISTS),
                    "The unzip binary is not found in the system."},
            {ResourceKey.value(PluginErrorCode.MOVE_DB_SUDO_PATH_NOT_EXISTS),
                    "The sudo path is not found in the system."},
            {ResourceKey.value(PluginErrorCode.MOVE_DB_TARGET_HOME_AND_SOURCE_HOME_EMPTY),
                    "Neither the source home nor the target home is specified."},
            {ResourceKey.value(PluginErrorCode.MOVE_DB_TARGET_HOME_AND_SOURCE_HOME_PASSED),
                    "Passing the source home and the target home is not allowed."},
            // end move

    };

    /**
     * Returns the static array itself rather than a copy, so every instance shares the same rows.
     */
    protected Object[][] getData() {
        return contents;
    }
}
