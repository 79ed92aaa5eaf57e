// Stand-in for the installer framework's validation message: an error code's formatted text.
package oracle.install.commons.flow.validation;

import oracle.install.commons.util.StatusMessage;
import oracle.install.commons.util.exception.ErrorCode;
import oracle.install.commons.util.exception.ErrorInfo;

public class ValidationStatusMessage implements StatusMessage {
    private final String message;

    public ValidationStatusMessage(ErrorCode code, Object... args) {
        message = ErrorInfo.of(code, args).getDetailedMessage();
    }

    public String getMessage() {
        return message;
    }
}
