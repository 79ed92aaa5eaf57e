// Stand-in for the installer framework's validation failure: an error code and its arguments,
// with the code's formatted text as message.
package oracle.install.commons.flow.validation;

import oracle.install.commons.util.exception.ErrorCode;
import oracle.install.commons.util.exception.ErrorInfo;

public class ValidationException extends Exception {
    private final ErrorInfo errorInfo;

    public ValidationException(ErrorCode code, Object... args) {
        this(null, code, args);
    }

    public ValidationException(Throwable cause, ErrorCode code, Object... args) {
        this(cause, ErrorInfo.of(code, args));
    }

    private ValidationException(Throwable cause, ErrorInfo errorInfo) {
        super(errorInfo.getDetailedMessage(), cause);
        this.errorInfo = errorInfo;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
