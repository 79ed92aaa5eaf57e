// Stand-in for the installer framework's job status: the states a job passes through.
package oracle.install.commons.util.progress;

public enum Status {
    PENDING, INPROGRESS, SUCCEEDED, FAILED, REVERT_INPROGRESS
}
