// Stand-in for the installer framework's error details: severity, message and extra details.
// of() builds them from an error code, its annotations and the text in its bundle.
package oracle.install.commons.util.exception;

import oracle.install.commons.util.Application;
import oracle.install.commons.util.ResourceKey;
import oracle.install.commons.util.exception.annotation.ErrorCodeCategory;
import oracle.install.commons.util.exception.annotation.ErrorCodeDef;
import oracle.install.commons.util.message.PlainContent;

public class ErrorInfo {
    private final Severity severity;
    private final String detailedMessage;
    private PlainContent extraDetails;

    public ErrorInfo(Severity severity, String detailedMessage) {
        this.severity = severity;
        this.detailedMessage = detailedMessage;
    }

    /**
     * The code's severity and "[<type>-<id>] <text>", the text being the bundle entry under
     * ResourceKey.value(code) formatted with args (empty when the bundle has no entry).
     */
    public static ErrorInfo of(ErrorCode code, Object... args) {
        Class<?> type = code.getClass();
        ErrorCodeCategory category = type.getAnnotation(ErrorCodeCategory.class);
        ErrorCodeDef def;
        try {
            def = type.getField(code.name()).getAnnotation(ErrorCodeDef.class);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
        String text = Application.getInstance().getResource(category.resourceBundle())
                .getString(ResourceKey.value(code), "", args);
        return new ErrorInfo(def.severity(), "[" + category.type() + "-" + def.id() + "] " + text);
    }

    public Severity getSeverity() {
        return severity;
    }

    public String getDetailedMessage() {
        return detailedMessage;
    }

    public PlainContent getExtraDetails() {
        return extraDetails;
    }

    public void setExtraDetails(PlainContent extraDetails) {
        this.extraDetails = extraDetails;
    }
}
