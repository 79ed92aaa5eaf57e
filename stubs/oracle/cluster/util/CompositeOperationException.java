// Stand-in for the cluster layer's failure of an operation run over several nodes.
package oracle.cluster.util;

public class CompositeOperationException extends Exception {
    public CompositeOperationException(String message) {
        super(message);
    }
}
