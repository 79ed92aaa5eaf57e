// Stand-in for the installer framework's key of an error code's text in its bundle.
package oracle.install.commons.util;

import oracle.install.commons.util.exception.ErrorCode;

public class ResourceKey {
    /** "<enum simple name>.<constant>", e.g. "PluginErrorCode.MOVE_DB_UNZIP_NOT_EXISTS". */
    public static String value(ErrorCode code) {
        return code.getClass().getSimpleName() + "." + code.name();
    }
}
