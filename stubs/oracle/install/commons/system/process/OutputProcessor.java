// Stand-in for the installer framework's process output consumer: takes in one output stream of a
// launched process.
package oracle.install.commons.system.process;

import java.io.IOException;
import java.io.InputStream;

public interface OutputProcessor {
    void process(InputStream in) throws IOException;
}
