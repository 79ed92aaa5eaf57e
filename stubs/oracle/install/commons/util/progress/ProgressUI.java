// Stand-in for the installer framework's progress display: where progress lines are logged.
package oracle.install.commons.util.progress;

import java.util.logging.Level;

public interface ProgressUI<T> {
    void log(Level level, String message, Object[] args);
}
