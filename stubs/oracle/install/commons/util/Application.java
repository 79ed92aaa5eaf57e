// Stand-in for the installer framework's application object: resource bundles by name, the
// command-line switches the host turned on, and shutdown with an exit status.
package oracle.install.commons.util;

import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

public class Application {
    /** The ordinal is the exit code. */
    public enum CommonExitStatus {
        SUCCESS, FAILURE
    }

    private static final Application instance = new Application();
    private static final Set<String> switches = new HashSet<>();

    public static Application getInstance() {
        return instance;
    }

    public static boolean isCommandLineSwitchEnabled(String name) {
        return switches.contains(name);
    }

    public static void setCommandLineSwitchEnabled(String name, boolean enabled) {
        if (enabled) {
            switches.add(name);
        } else {
            switches.remove(name);
        }
    }

    /** Loads the bundle class of that name; a missing one gives a Resource that answers defaults. */
    public Resource getResource(String bundleName) {
        try {
            return new Resource((ResourceBundle) Class.forName(bundleName).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            return new Resource(null);
        }
    }

    /** resUrl is a ResourceURL.resURL result. */
    public String getString(String resUrl, String defaultValue) {
        int at = resUrl.indexOf('@');
        return getResource(resUrl.substring(0, at)).getString(resUrl.substring(at + 1), defaultValue);
    }

    public void shutdown(CommonExitStatus status) {
        System.exit(status.ordinal());
    }
}
