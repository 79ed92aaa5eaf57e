// Stand-in for the installer framework's resource address: a bundle name and a key in one string.
package oracle.install.commons.util;

public class ResourceURL {
    /** Gives "bundle@key", which Application.getString splits at the first '@'. */
    public static String resURL(String bundleName, String key) {
        return bundleName + "@" + key;
    }
}
