/*
 * Resolves this host's short and canonical names once, on first use, and tells whether a node name
 * refers to this host.
 */
package oracle.install.library.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Names of this host.
 */
public class MachineInfo {

    /**
     * Created by the first getInstance call; the synchronized method ensures only one is built.
     */
    private static MachineInfo instance;

    private final String shortName;
    private final String fullName;

    private MachineInfo() {
        String host;
        String full;
        try {
            InetAddress local = InetAddress.getLocalHost();
            host = local.getHostName();
            full = local.getCanonicalHostName();
        } catch (UnknownHostException e) {
            // the host name does not resolve: its message starts with the name
            host = e.getMessage().split(":")[0].trim();
            // Without resolution there is no canonical name, so both names start as the same
            // string.
            full = host;
        }
        // Strips the domain, e.g. db1.lab becomes db1; a name that starts with a dot is kept
        // whole.
        int dot = host.indexOf('.');
        shortName = dot > 0 ? host.substring(0, dot) : host;
        fullName = full;
    }

    public static synchronized MachineInfo getInstance() {
        if (instance == null) {
            instance = new MachineInfo();
        }
        return instance;
    }

    /**
     * This host's short name (without the domain).
     */
    public String getLocalMachineName() {
        return shortName;
    }

    /**
     * Null never matches; otherwise the short name, the canonical name or localhost match in any
     * letter case, e.g. DB1 matches db1.
     */
    public boolean isLocalHost(String node) {
        return node != null && (node.equalsIgnoreCase(shortName) || node.equalsIgnoreCase(fullName)
                || node.equalsIgnoreCase("localhost"));
    }
}
