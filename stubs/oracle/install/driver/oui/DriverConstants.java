// Stand-in for the installer driver's constants: the name of its string bundle.
package oracle.install.driver.oui;

public class DriverConstants {
    public static final String STRING_RESOURCE_BUNDLE_NAME = "oracle.install.driver.oui.resource.DriverStringResID";
}
