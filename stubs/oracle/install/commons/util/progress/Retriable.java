// Stand-in for the installer framework's retry contract of a job.
package oracle.install.commons.util.progress;

import java.util.List;

public interface Retriable<T> {
    void retry() throws Exception;

    List<T> getRetriableJobs();
}
