// Stand-in for the prerequisite checker's error codes.
package oracle.install.commons.prereq;

import oracle.install.commons.util.exception.ErrorCode;
import oracle.install.commons.util.exception.Severity;
import oracle.install.commons.util.exception.annotation.ErrorCodeCategory;
import oracle.install.commons.util.exception.annotation.ErrorCodeDef;

@ErrorCodeCategory(type = "PRQ", resourceBundle = "oracle.install.commons.prereq.PrereqCheckerErrorResID")
public enum PrereqCheckerErrorCode implements ErrorCode {
    @ErrorCodeDef(id = "00001", severity = Severity.ERROR)
    INVALID_PATH_OF_PREREQ_XML
}
