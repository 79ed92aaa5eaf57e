/*
 * Holds one shared Version constant, built from the string 12.1.
 */
package oracle.install.library.util;

import oracle.install.commons.util.Version;

public class InstallConstants {

    public static final Version VERSION_12_1 = new Version("12.1");
}
