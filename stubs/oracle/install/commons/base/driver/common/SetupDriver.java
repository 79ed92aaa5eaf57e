// Stand-in for the installer framework's setup driver: the running driver (set by the host, none
// by default) and the mode it runs in.
package oracle.install.commons.base.driver.common;

public class SetupDriver {
    private static SetupDriver instance;
    private final SetupMode setupMode;

    public SetupDriver(SetupMode setupMode) {
        this.setupMode = setupMode;
    }

    public static SetupDriver getInstance() {
        return instance;
    }

    public static void setInstance(SetupDriver driver) {
        instance = driver;
    }

    public SetupMode getSetupMode() {
        return setupMode;
    }
}
