// Stand-in for the factory of the native system layer.
package oracle.ops.mgmt.nativesystem;

public class SystemFactory {
    public NativeSystem CreateSystem() {
        return new NativeSystem();
    }
}
