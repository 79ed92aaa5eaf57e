// Stand-in for the failure of a cluster command tool (acfsutil and the like).
package oracle.cluster.cmdtools;

public class CmdToolUtilException extends Exception {
    public CmdToolUtilException(String message) {
        super(message);
    }
}
