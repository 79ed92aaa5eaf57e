// Stand-in for the Windows security layer's machine queries; answers from the description (keys
// supportedUserTypes and domainController, see WinSecurityFactory).
package oracle.cluster.winsecurity;

import java.util.Properties;

public class WinSecurityUtil {
    private final Properties d;

    WinSecurityUtil(Properties d) {
        this.d = d;
    }

    public boolean isUserTypeSupported(ServiceUserTypes type) {
        return WinSecurityFactory.list(d, "supportedUserTypes").contains(type.name());
    }

    public boolean isDomainController() {
        return Boolean.parseBoolean(d.getProperty("domainController"));
    }
}
