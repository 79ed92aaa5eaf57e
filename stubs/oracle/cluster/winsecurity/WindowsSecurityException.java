// Stand-in for the Windows security layer's failure.
package oracle.cluster.winsecurity;

public class WindowsSecurityException extends Exception {
    public WindowsSecurityException(String message) {
        super(message);
    }
}
