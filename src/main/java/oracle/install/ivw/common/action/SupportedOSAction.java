/*
 * Sets the prerequisite reference XML on the verification helper during an install flow step. The
 * path comes from CVUHelper.getPrereqXML() and is passed on only when it is non-empty. Failures go
 * to ExceptionManager instead of propagating out of execute.
 */
package oracle.install.ivw.common.action;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.VerificationException;
import oracle.install.commons.flow.DefaultAction;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.prereq.PrereqCheckerErrorCode;
import oracle.install.commons.prereq.PrereqCheckerException;
import oracle.install.commons.util.exception.ExceptionManager;
import oracle.install.library.util.cvu.CVUHelper;

public class SupportedOSAction extends DefaultAction {
    private static Logger logger = Logger.getLogger(SupportedOSAction.class.getName());

    @Override
    public void execute(FlowContext flowContext) {
        // Initialize CVUHelper Object
        String refDataFile = CVUHelper.getPrereqXML();
        try {
            CVUHelper cvuHelper = CVUHelper.getInstance();
            // A null or empty path skips setPreReqXmlFile, so no reference file is set here.
            if (refDataFile != null && refDataFile.length() > 0) {
                logger.log(Level.FINEST, "Picking up cvu_prereq.xml from:" + refDataFile);
                cvuHelper.setPreReqXmlFile(refDataFile);
            }

        } catch (InvalidPathException e) {
            logger.log(Level.SEVERE, "Failed as cvu_prereq.xml is specified as " + refDataFile, e);
            // The bad path and its cause become the message arguments of an
            // INVALID_PATH_OF_PREREQ_XML error.
            ExceptionManager.handle(new PrereqCheckerException(PrereqCheckerErrorCode.INVALID_PATH_OF_PREREQ_XML,
                    new Object[] { refDataFile, e }));
        } catch (VerificationException e) {
            ExceptionManager.handle(e);
        }
    }

}
