// Stand-in for the cluster layer's "no such entity" failure (e.g. no file system resource).
package oracle.cluster.util;

public class NotExistsException extends Exception {
    public NotExistsException(String message) {
        super(message);
    }
}
