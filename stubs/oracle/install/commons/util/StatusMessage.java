// Stand-in for the installer framework's status message: the common type of the messages a job
// or a validation reports.
package oracle.install.commons.util;

public interface StatusMessage {
}
