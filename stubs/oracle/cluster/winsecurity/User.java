// Stand-in for a Windows account as the security layer sees it; answers from the description
// (keys users and user.<name>.*, see WinSecurityFactory). Other nodes are answered on this machine.
package oracle.cluster.winsecurity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import oracle.cluster.util.CompositeOperationException;

public class User {
    private final Properties d;
    private final Credentials credentials;

    User(Properties d, Credentials credentials) {
        this.d = d;
        this.credentials = credentials;
    }

    public boolean isExists() throws WindowsSecurityException {
        return WinSecurityFactory.list(d, "users").contains(credentials.getUsername());
    }

    public boolean isValidPassword() throws WindowsSecurityException {
        return credentials.password != null && credentials.password.equals(d.getProperty("user." + credentials.getUsername() + ".password"));
    }

    /** The account exists and, when a password is given, it is the right one. */
    public boolean isValidUser() throws WindowsSecurityException {
        return isExists() && (credentials.password == null || isValidPassword());
    }

    public boolean isAdministrator() throws WindowsSecurityException {
        return flag("admin");
    }

    public Map<String, Boolean> isAdministrator(String localNode, String[] nodes) throws WindowsSecurityException, CompositeOperationException {
        return onNodes(nodes, "admin");
    }

    public boolean isGroupMSA() throws WindowsSecurityException {
        return flag("groupMsa");
    }

    public Map<String, Boolean> isGroupMSA(String localNode, String[] nodes) throws WindowsSecurityException, CompositeOperationException {
        return onNodes(nodes, "groupMsa");
    }

    public boolean isUserMSA() throws WindowsSecurityException {
        return flag("msa");
    }

    public boolean isUserDomainUser() throws WindowsSecurityException {
        return flag("domain");
    }

    public boolean isBuiltinAccount() throws WindowsSecurityException {
        return flag("builtin");
    }

    private boolean flag(String name) {
        return Boolean.parseBoolean(d.getProperty("user." + credentials.getUsername() + "." + name));
    }

    private Map<String, Boolean> onNodes(String[] nodes, String name) {
        Map<String, Boolean> result = new LinkedHashMap<>();
        for (String node : nodes)
            result.put(node, flag(name));
        return result;
    }
}
