// Stand-in for the installer framework's error code: implemented by enums, whose name() it uses.
package oracle.install.commons.util.exception;

public interface ErrorCode {
    String name();
}
