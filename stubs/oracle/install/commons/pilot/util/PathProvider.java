// Stand-in for the installer job engine's command locator: finds an executable on PATH.
package oracle.install.commons.pilot.util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

public class PathProvider {
    public static Path getCommandFullPath(String name) {
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            Path p = Path.of(dir, name);
            if (Files.isRegularFile(p) && Files.isExecutable(p)) {
                return p;
            }
        }
        return null;
    }
}
