/*
 * Declares six error codes of category INS, each with a numeric id from 30001 to 30006 in
 * declaration order, and all FATAL.
 */
package oracle.install.ivw.common.resource;

import oracle.install.commons.util.exception.ErrorCode;
import oracle.install.commons.util.exception.Severity;
import oracle.install.commons.util.exception.annotation.ErrorCodeCategory;
import oracle.install.commons.util.exception.annotation.ErrorCodeDef;

/**
 * Error codes shared by the validators, the password prompts and the job error handler. The
 * message texts are in CommonErrorResID, keyed by ResourceKey.value(constant).
 */
@ErrorCodeCategory(type = "INS", resourceBundle = "oracle.install.ivw.common.resource.CommonErrorResID",
        helpId = "oracle.install.ivw.common.CommonErrorCode.helpId", hintId = "oracle.install.ivw.common.CommonErrorCode.hintId")
public enum CommonErrorCode implements ErrorCode {

    /**
     * Its message takes a single argument, the kind of password that did not match.
     */
    @ErrorCodeDef(id = "30001", severity = Severity.FATAL)
    PASSWORDS_NOT_SAME_PROMPT,

    @ErrorCodeDef(id = "30002", severity = Severity.FATAL)
    INVENTORY_DOES_NOT_EXIST_ERR,

    @ErrorCodeDef(id = "30003", severity = Severity.FATAL)
    ORACLE_HOME_NOT_FOUND_ON_NODE_ERR,

    @ErrorCodeDef(id = "30004", severity = Severity.FATAL)
    LOCAL_NODE_ONE_OFFS_INVENTORY_INCONSISTENCY,

    @ErrorCodeDef(id = "30005", severity = Severity.FATAL)
    REMOTE_NODE_ONE_OFFS_INVENTORY_INCONSISTENCY,

    /**
     * A new constant needs its own ErrorCodeDef id and a matching row in CommonErrorResID to get a
     * message text.
     */
    @ErrorCodeDef(id = "30006", severity = Severity.FATAL)
    INSTALL_COMMON_PILOT_EXCEPTION,
}
