package oracle.install.library.util;

/**
 * The operating system family, from the os.name system property.
 */
public class PlatformInfo {

    private static final PlatformInfo instance = new PlatformInfo();

    public static PlatformInfo getInstance() {
        return instance;
    }

    public boolean isWindows() {
        return System.getProperty("os.name").startsWith("Windows");
    }

    public boolean isUnix() {
        return !isWindows();
    }
}
