// Stand-in for the Windows security layer's factory. Windows security cannot be had here, so every
// answer comes from a description file (java.util.Properties) named by the system property
// oracle.install.winsecurity.config. It is read once per file name and group edits stay in memory;
// no property means an empty description. Lists are comma-separated, names and paths compared
// exactly; anything not described answers no / false / null.
//   users=alice,bob                           the accounts that exist
//   user.<name>.password=<password>           the account's password
//   user.<name>.admin=true                    administrator (on every node asked about)
//   user.<name>.msa=true                      managed service account
//   user.<name>.groupMsa=true                 group managed service account (on every node asked about)
//   user.<name>.domain=true                   domain user
//   user.<name>.builtin=true                  built-in account
//   group.<name>.members=alice,G2             the group exists with these direct members (G2 may be a group)
//   home.<oracle home path>.serviceUser=bob   the service user of the home
//   acl.<name>=<path prefix>,...              where the user has the access asked about
//   supportedUserTypes=VIRTUALACCOUNT         ServiceUserTypes the OS supports
//   domainController=true                     this machine is a domain controller
//   secureDirs=<dir>,...                      directories the native layer reports secure (NativeSystem)
// In keys, '\', ':' and '=' need escaping, e.g. home.C\:\\app\\db.serviceUser=bob.
// Built-in users are named by BuiltinUser.toString() (LOCALSYSTEM, LOCALSERVICE); the virtual
// account of a home is ORA_<home name>_SVCACCTS.
package oracle.cluster.winsecurity;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import oracle.ops.mgmt.cluster.Version;

public class WinSecurityFactory {
    private static String loadedFrom;
    private static Properties loaded;
    private final Properties d;

    private WinSecurityFactory(Properties d) {
        this.d = d;
    }

    public static WinSecurityFactory getInstance(String libLocation, Object options) throws WindowsSecurityException {
        try {
            return new WinSecurityFactory(description());
        } catch (IOException e) {
            throw new WindowsSecurityException(e.toString());
        }
    }

    /** The description in use, loaded when its file name is first seen. */
    public static synchronized Properties description() throws IOException {
        String file = System.getProperty("oracle.install.winsecurity.config");
        if (loaded == null || !Objects.equals(file, loadedFrom)) {
            Properties p = new Properties();
            if (file != null)
                try (Reader in = new FileReader(file)) {
                    p.load(in);
                }
            loaded = p;
            loadedFrom = file;
        }
        return loaded;
    }

    public static List<String> list(Properties d, String key) {
        return Arrays.stream(d.getProperty(key, "").split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList();
    }

    public UserPrivilege getUserPrivilege(Credentials credentials, Object options) {
        return new UserPrivilege(d, credentials);
    }

    public User getUser(Credentials credentials, Version version) {
        return new User(d, credentials);
    }

    public Group getGroup(String name, Version version) {
        return new Group(d, name);
    }

    public Home getHome(String oracleHome, Version version) {
        return new Home(d, oracleHome);
    }

    public WinSecurityUtil getWinSecurityUtil(Version version) {
        return new WinSecurityUtil(d);
    }
}
