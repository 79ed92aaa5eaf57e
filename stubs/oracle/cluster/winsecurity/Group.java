// Stand-in for a Windows local group; answers from and edits the in-memory description (key
// group.<name>.members, see WinSecurityFactory). Other nodes are served on this machine.
package oracle.cluster.winsecurity;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Group {
    private final Properties d;
    private final String key;

    Group(Properties d, String name) {
        this.d = d;
        this.key = "group." + name + ".members";
    }

    /** With recurse, members that are groups are searched too. */
    public boolean isMemberOf(String userName, boolean recurse) throws WindowsSecurityException {
        for (String member : WinSecurityFactory.list(d, key))
            if (member.equals(userName) || recurse && new Group(d, member).isMemberOf(userName, true))
                return true;
        return false;
    }

    public void removeMember(String member) throws WindowsSecurityException {
        List<String> members = new ArrayList<>(WinSecurityFactory.list(d, key));
        if (members.remove(member))
            d.setProperty(key, String.join(",", members));
    }

    public void removeMember(String member, String localNode, String[] nodes) throws WindowsSecurityException {
        removeMember(member);
    }

    public boolean isExists() throws WindowsSecurityException {
        return d.containsKey(key);
    }

    public void delete() throws WindowsSecurityException {
        d.remove(key);
    }

    public void delete(String localNode, String[] nodes) throws WindowsSecurityException {
        delete();
    }
}
