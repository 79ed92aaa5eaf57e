// Stand-in for the installer's language settings: the default locale is the JVM's.
package oracle.sysman.oii.oiix;

import java.util.Locale;

public class OiixLanguage {
    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }
}
