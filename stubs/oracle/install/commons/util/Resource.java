// Stand-in for the installer framework's resource: texts of one bundle, with defaults and
// MessageFormat arguments.
package oracle.install.commons.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class Resource {
    private final ResourceBundle bundle;

    /** bundle may be null: every lookup then gives the default. */
    public Resource(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    /** The raw text, not formatted. */
    public String getString(String key, String defaultValue) {
        return bundle != null && bundle.containsKey(key) ? bundle.getString(key) : defaultValue;
    }

    /** The text formatted with the args, also when there are none (so '' becomes '). */
    public String getString(String key, String defaultValue, Object... args) {
        return MessageFormat.format(getString(key, defaultValue), args);
    }
}
