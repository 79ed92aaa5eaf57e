// Stand-in for the installer framework's setup modes.
package oracle.install.commons.base.driver.common;

public enum SetupMode {
    SILENT, INTERACTIVE
}
