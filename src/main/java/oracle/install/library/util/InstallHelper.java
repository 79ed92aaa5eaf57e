package oracle.install.library.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InstallHelper {

    /** Taken once, when the session (this JVM) first asks for it. */
    private static final String timeStamp =
        new SimpleDateFormat("yyyy-MM-dd_hh-mm-ssa", Locale.ENGLISH).format(new Date());

    /**
     * The session's time stamp, e.g. 2024-05-01_03-04-05PM, used in log file names.
     */
    public static String getInstallerTimeStamp() {
        return timeStamp;
    }
}
