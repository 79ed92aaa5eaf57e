// Stand-in for the installer framework's bean store error.
package oracle.install.commons.bean;

public class BeanStoreException extends Exception {
    public BeanStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
