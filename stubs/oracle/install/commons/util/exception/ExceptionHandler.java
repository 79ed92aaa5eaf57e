// Stand-in for the installer framework's exception handler contract.
package oracle.install.commons.util.exception;

public interface ExceptionHandler<T> {
    void handleException(T t);
}
