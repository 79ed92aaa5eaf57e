// Stand-in for the installer framework's error message: a status message with error details.
package oracle.install.commons.util.exception;

import oracle.install.commons.util.StatusMessage;

public interface ErrorMessage extends StatusMessage {
    ErrorInfo getErrorInfo();
}
