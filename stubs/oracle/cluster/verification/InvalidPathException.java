// Stand-in for the verification layer's failure about a path it was given.
package oracle.cluster.verification;

public class InvalidPathException extends Exception {
    public InvalidPathException(String message) {
        super(message);
    }
}
