// Stand-in for the installer job engine's listener of operation events.
package oracle.install.commons.pilot;

public interface AppOperationListener {
    void update(AppOperationEvent event);
}
