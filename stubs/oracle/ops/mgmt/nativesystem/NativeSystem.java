// Stand-in for the Windows native layer's directory check. It cannot be had here: a directory is
// secure when the Windows security description (see WinSecurityFactory) lists it in secureDirs.
package oracle.ops.mgmt.nativesystem;

import java.io.IOException;

import oracle.cluster.winsecurity.WinSecurityFactory;

public class NativeSystem {
    public boolean isDirectorySecure(String path) throws NativeException {
        try {
            return WinSecurityFactory.list(WinSecurityFactory.description(), "secureDirs").contains(path);
        } catch (IOException e) {
            throw new NativeException(e.toString());
        }
    }
}
