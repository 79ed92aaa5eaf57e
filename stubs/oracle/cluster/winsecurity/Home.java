// Stand-in for the Windows security view of an Oracle home; its service user comes from the
// description (key home.<path>.serviceUser, see WinSecurityFactory).
package oracle.cluster.winsecurity;

import java.util.Properties;

public class Home {
    private final Properties d;
    private final String oracleHome;

    Home(Properties d, String oracleHome) {
        this.d = d;
        this.oracleHome = oracleHome;
    }

    /** Null when the description names no service user for the home. */
    public Credentials getServiceUserFromHomePath() {
        String user = d.getProperty("home." + oracleHome + ".serviceUser");
        return user == null ? null : new Credentials(user);
    }
}
