// Stand-in for the prerequisite checker's exception, with the code's formatted text as message.
package oracle.install.commons.prereq;

import oracle.install.commons.util.exception.ErrorInfo;

public class PrereqCheckerException extends Exception {
    public PrereqCheckerException(PrereqCheckerErrorCode code, Object[] args) {
        super(ErrorInfo.of(code, args).getDetailedMessage());
    }
}
