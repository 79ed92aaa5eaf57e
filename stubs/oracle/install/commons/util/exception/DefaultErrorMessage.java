// Stand-in for the installer framework's error message built from an error code or a throwable.
package oracle.install.commons.util.exception;

import java.util.logging.Level;

import oracle.install.commons.flow.validation.ValidationException;

public class DefaultErrorMessage implements ErrorMessage {
    private final ErrorInfo errorInfo;

    public DefaultErrorMessage(ErrorCode code, Severity severity, Object[] args) {
        errorInfo = new ErrorInfo(severity, ErrorInfo.of(code, args).getDetailedMessage());
    }

    /** The throwable's message; the severity is its code's for a ValidationException, else ERROR. */
    public DefaultErrorMessage(Throwable t) {
        errorInfo = new ErrorInfo(t instanceof ValidationException
                ? ((ValidationException) t).getErrorInfo().getSeverity() : Severity.ERROR, t.getMessage());
    }

    @Override
    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public Level getLevel() {
        switch (errorInfo.getSeverity()) {
        case WARNING:
            return Level.WARNING;
        case INFO:
            return Level.INFO;
        default:
            return Level.SEVERE;
        }
    }
}
