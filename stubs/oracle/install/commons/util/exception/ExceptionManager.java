// Stand-in for the installer framework's exception manager: hands exceptions to the handler the
// host registered, and reports advised error messages on standard error.
package oracle.install.commons.util.exception;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ExceptionManager {
    private static final Logger logger = Logger.getLogger(ExceptionManager.class.getName());
    private static ExceptionHandler<Throwable> handler;
    private static ErrorMessage lastAdvised;

    public static void setHandler(ExceptionHandler<Throwable> exceptionHandler) {
        handler = exceptionHandler;
    }

    /** Logs t and passes it to the registered handler. */
    public static void handle(Throwable t) {
        logger.log(Level.SEVERE, t.getMessage(), t);
        if (handler != null) {
            handler.handleException(t);
        }
    }

    /** Writes the message and its extra details to System.err and keeps it as the last advised. */
    public static void advise(ErrorMessage message) {
        lastAdvised = message;
        ErrorInfo info = message.getErrorInfo();
        System.err.println(info.getDetailedMessage());
        if (info.getExtraDetails() != null) {
            System.err.println(info.getExtraDetails().getContent());
        }
    }

    public static ErrorMessage getLastAdvised() {
        return lastAdvised;
    }
}
