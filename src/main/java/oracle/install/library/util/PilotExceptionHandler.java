/*
 * Turns a PilotException into a DefaultErrorMessage that carries the common pilot error code and
 * the exception's own severity, attaches extra details, and passes it to ExceptionManager.advise;
 * any other Throwable is ignored. getExtraDetails builds the HTML details: a title from the string
 * bundle, then the exception message, then any extra details the exception already carried.
 */
package oracle.install.library.util;

import oracle.install.commons.pilot.exception.PilotException;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.Resource;
import oracle.install.commons.util.exception.DefaultErrorMessage;
import oracle.install.commons.util.exception.ExceptionHandler;
import oracle.install.commons.util.exception.ExceptionManager;
import oracle.install.commons.util.message.ContentType;
import oracle.install.commons.util.message.PlainContent;
import oracle.install.ivw.common.resource.CommonErrorCode;
import oracle.install.ivw.common.resource.StringResourceBundle;

public class PilotExceptionHandler implements ExceptionHandler<Throwable> {

    /**
     * Resolved once, when the class loads, and used only for the details title.
     */
    public static final Resource resource =
        Application.getInstance().getResource(StringResourceBundle.class.getName());

    public void handleException(Throwable exception) {

        if (exception instanceof PilotException) {
            DefaultErrorMessage message =
                new DefaultErrorMessage(CommonErrorCode.INSTALL_COMMON_PILOT_EXCEPTION,
                                        ((PilotException)exception).getErrorInfo().getSeverity(),
                                        new Object[] { });

            // Rebuilding the message would otherwise drop the exception text, because the message
            // is created with an empty argument array.
            message.getErrorInfo().setExtraDetails(getExtraDetails((PilotException)exception));

            // Advising the pilot exception message to the upper layer
            ExceptionManager.advise(message);
        }
    }

    /**
     * Retrieves the error information details message.
     */
    public PlainContent getExtraDetails(PilotException exception) {
        PlainContent content = new PlainContent("");
        content.setContentType(ContentType.HTML);
        content.setTitle(resource.getString("ErrorMessage.extraDetails.message",
                                            "Additional Information:", new Object[0]));
        // The content was just created with an empty body, so the builder starts empty and the
        // appended text forms the whole body.
        StringBuffer details = new StringBuffer(content.getContent());
        // Append the exception message.
        details.append(exception.getMessage());
        // Append the additional details.
        if (exception.getErrorInfo().getExtraDetails() != null) {
            // Appended directly after the message with no separator between them.
            details.append(exception.getErrorInfo().getExtraDetails().getContent());
        }

        content.setContent(details.toString());
        return content;
    }
}
