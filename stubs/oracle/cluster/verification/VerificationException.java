// Stand-in for the verification layer's general failure.
package oracle.cluster.verification;

public class VerificationException extends Exception {
    public VerificationException(String message) {
        super(message);
    }
}
