// Stand-in for the Windows ACL check of an account: the user has the access asked about on the
// paths under the prefixes listed in the description (key acl.<name>, see WinSecurityFactory).
package oracle.cluster.winsecurity;

import java.util.Properties;

public class UserPrivilege {
    private final Properties d;
    private final Credentials credentials;

    UserPrivilege(Properties d, Credentials credentials) {
        this.d = d;
        this.credentials = credentials;
    }

    public boolean checkAclsForUser(WindowsStorageType storageType, String path, PermissionType permission, boolean recurse) {
        return WinSecurityFactory.list(d, "acl." + credentials.getUsername()).stream().anyMatch(path::startsWith);
    }
}
