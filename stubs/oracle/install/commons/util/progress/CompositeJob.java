// Stand-in for the installer framework's composite job: a job made of child jobs.
package oracle.install.commons.util.progress;

import java.util.ArrayList;
import java.util.List;

public class CompositeJob extends Job {
    private final List<Job> jobs = new ArrayList<>();
    private final float weight;

    public CompositeJob(String id, String description, float weight) {
        super(id, description);
        this.weight = weight;
    }

    public List<Job> getJobs() {
        return jobs;
    }

    public void add(Job job, boolean required) {
        job.setRequired(required);
        jobs.add(job);
    }

    public void removeAll() {
        jobs.clear();
    }

    /** Puts this job and its children back to PENDING. */
    public void reset() {
        setStatus(Status.PENDING);
        for (Job job : jobs) {
            job.setStatus(Status.PENDING);
        }
    }

    /** The share of each child in the progress; with no display here it is only the count. */
    public float calibrate() {
        return jobs.isEmpty() ? weight : weight / jobs.size();
    }
}
