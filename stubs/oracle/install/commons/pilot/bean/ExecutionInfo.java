// Stand-in for the installer job engine's execution info: how a command authenticates.
package oracle.install.commons.pilot.bean;

public class ExecutionInfo {
    public enum AuthenticationType {
        PASSWORD
    }
}
