// Stand-in for the installer framework's proxy factory. No proxies are configured here, so
// createProxy gives null and the callers build their object with new.
package oracle.install.commons.util;

public class ProxyFactory {
    private static final ProxyFactory instance = new ProxyFactory();

    public static ProxyFactory getInstance() {
        return instance;
    }

    public Object createProxy(Class<?> type) {
        return null;
    }
}
