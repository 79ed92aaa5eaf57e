// Stand-in for the installer job engine's command channel: the ways a command is run (as the
// current user, as root through su, or through sudo).
package oracle.install.commons.pilot.engine;

public class Channel {
    public enum ChannelMode {
        SHELL, ROOT, SUDO
    }
}
