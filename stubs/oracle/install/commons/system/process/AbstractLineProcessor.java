// Stand-in for the installer framework's line-wise process output consumer: hands each line of
// the stream, numbered from 1, to processLine.
package oracle.install.commons.system.process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class AbstractLineProcessor implements OutputProcessor {
    public abstract void processLine(String line, int lineNumber);

    public void process(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        int n = 0;
        for (String line; (line = reader.readLine()) != null; ) {
            processLine(line, ++n);
        }
    }
}
