// Stand-in for the installer framework's source of component definitions: a file or a text with
// one component per line, "name|visible|enabledForSelection|selected" (blank lines and lines
// starting with # are skipped).
package oracle.install.commons.base.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

public class ComponentConfigSource {
    private final File file;
    private final String text;

    public ComponentConfigSource(File file) {
        this.file = file;
        this.text = null;
    }

    public ComponentConfigSource(String text) {
        this.file = null;
        this.text = text;
    }

    List<String> lines() throws IOException {
        return file != null ? Files.readAllLines(file.toPath()) : text.lines().toList();
    }
}
