// Stand-in for the installer driver's configuration job: the config steps shown as one job.
package oracle.install.driver.oui;

import oracle.install.commons.util.progress.Job;
import oracle.install.commons.util.progress.Status;

public class ConfigJob {
    private Job[] jobs = new Job[0];
    private Status status = Status.PENDING;

    public Job[] getJobs() {
        return jobs;
    }

    public void setJobs(Job[] jobs) {
        this.jobs = jobs;
    }

    /** Recounts the steps; with no display here there is nothing else to weigh. */
    public int calibrate() {
        return jobs.length;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
