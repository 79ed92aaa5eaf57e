/*
 * Declares the fatal error codes raised by the gold-image deploy and database-move plugins, plus
 * one general command-failure code. Each constant takes its numeric id and severity from
 * ErrorCodeDef, and the category annotation points message lookups at PluginErrorResID, where each
 * text is keyed by ResourceKey.value of the constant.
 */
package oracle.install.ivw.common.resource;

import oracle.install.commons.util.exception.ErrorCode;
import oracle.install.commons.util.exception.Severity;
import oracle.install.commons.util.exception.annotation.ErrorCodeCategory;
import oracle.install.commons.util.exception.annotation.ErrorCodeDef;

@ErrorCodeCategory(type = "INS", resourceBundle = "oracle.install.ivw.common.resource.PluginErrorResID",
        helpId = "oracle.install.ivw.common.PluginErrorCode.helpId", hintId = "oracle.install.ivw.common.PluginErrorCode.hintId")
public enum PluginErrorCode implements ErrorCode {

    /**
     * Ids 34001 to 34009 form the deploy group and 35001 to 35007 the move group. No id is used
     * twice.
     */
    @ErrorCodeDef(id = "34001", severity = Severity.FATAL)
    DEPLOY_DB_GOLDIMAGE_IMAGE_PATH_NOT_EXISTS,

    @ErrorCodeDef(id = "34002", severity = Severity.FATAL)
    DEPLOY_DB_GOLDIMAGE_TARGET_HOME_NOT_EMPTY,

    @ErrorCodeDef(id = "34003", severity = Severity.FATAL)
    DEPLOY_DB_GOLDIMAGE_UNZIP_NOT_EXISTS,

    @ErrorCodeDef(id = "34004", severity = Severity.FATAL)
    DEPLOY_DB_GOLDIMAGE_FILE_SYSTEM_COMMAND_FAILED,

    @ErrorCodeDef(id = "34005", severity = Severity.FATAL)
    DEPLOY_DB_GOLDIMAGE_VERSION_NOT_SUPPORTED,

    /**
     * InstallerPluginHelper.runCommandAsUser raises this code with an empty argument array when it
     * cannot locate the su command.
     */
    @ErrorCodeDef(id = "34006", severity = Severity.FATAL)
    DEPLOY_DB_GOLDIMAGE_SUDO_PATH_NOT_EXISTS,

    @ErrorCodeDef(id = "34007", severity = Severity.FATAL)
    DEPLOY_DB_GOLDIMAGE_TARGET_HOME_NOT_DIRECTORY,

    @ErrorCodeDef(id = "34008", severity = Severity.FATAL)
    DEPLOY_DB_GOLDIMAGE_RM_PATH_NOT_EXISTS,

    /**
     * InstallerPluginHelper.runCommand raises this code with the arguments {command, output},
     * which fill the {0} and {1} of its message.
     */
    @ErrorCodeDef(id = "34009", severity = Severity.FATAL)
    FILE_SYSTEM_COMMAND_FAILED,
    
    @ErrorCodeDef(id = "35001", severity = Severity.FATAL)
    MOVE_DB_IMAGE_PATH_NOT_EXISTS,

    @ErrorCodeDef(id = "35002", severity = Severity.FATAL)
    MOVE_DB_TARGET_HOME_NOT_EMPTY,

    @ErrorCodeDef(id = "35003", severity = Severity.FATAL)
    MOVE_DB_UNZIP_NOT_EXISTS,

    @ErrorCodeDef(id = "35004", severity = Severity.FATAL)
    MOVE_DB_SUDO_PATH_NOT_EXISTS,

    @ErrorCodeDef(id = "35005", severity = Severity.FATAL)
    MOVE_DB_TARGET_HOME_NOT_DIRECTORY,

    /**
     * Together with the next constant, the messages require exactly one of source home and target
     * home to be given.
     */
    @ErrorCodeDef(id = "35006", severity = Severity.FATAL)
    MOVE_DB_TARGET_HOME_AND_SOURCE_HOME_EMPTY,

    @ErrorCodeDef(id = "35007", severity = Severity.FATAL)
    MOVE_DB_TARGET_HOME_AND_SOURCE_HOME_PASSED,
}
