// Stand-in for the installer framework's message content kinds.
package oracle.install.commons.util.message;

public enum ContentType {
    PLAIN, HTML
}
