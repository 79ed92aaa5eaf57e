// Stand-in for the Windows security layer's account credentials (name and password, or a built-in
// account; naming rules in WinSecurityFactory).
package oracle.cluster.winsecurity;

public class Credentials {
    public enum BuiltinUser {
        LOCALSYSTEM, LOCALSERVICE, VIRTUALACCOUNT
    }

    private final String username;
    final String password;

    public Credentials(String userName) {
        this(userName, null);
    }

    public Credentials(String userName, String password) {
        this.username = userName;
        this.password = password;
    }

    public Credentials(BuiltinUser user) throws WindowsSecurityException {
        this(user, null);
    }

    public Credentials(BuiltinUser user, String oracleHomeName) throws WindowsSecurityException {
        this(user == BuiltinUser.VIRTUALACCOUNT ? "ORA_" + oracleHomeName + "_SVCACCTS" : user.toString());
    }

    public String getUsername() {
        return username;
    }
}
