// Stand-in for the failure of the native system layer.
package oracle.ops.mgmt.nativesystem;

public class NativeException extends Exception {
    public NativeException(String message) {
        super(message);
    }
}
