// Stand-in for the job engine's failure: FATAL, its message as detailed message and, when there
// is a cause, the cause as extra details.
package oracle.install.commons.pilot.exception;

import oracle.install.commons.util.exception.ErrorInfo;
import oracle.install.commons.util.exception.Severity;
import oracle.install.commons.util.message.PlainContent;

public class PilotException extends Exception {
    private final ErrorInfo errorInfo;

    public PilotException(String message) {
        this(message, null);
    }

    public PilotException(String message, Throwable cause) {
        super(message, cause);
        errorInfo = new ErrorInfo(Severity.FATAL, message);
        if (cause != null) {
            errorInfo.setExtraDetails(new PlainContent("\n" + cause));
        }
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
