// Stand-in for the failure of a clusterware deployment query.
package oracle.cluster.install;

public class InstallException extends Exception {
    public InstallException(String message) {
        super(message);
    }
}
