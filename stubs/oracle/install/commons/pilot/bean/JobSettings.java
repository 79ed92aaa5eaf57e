// Stand-in for the installer job engine's job definition: id, description
// ("key@bundle@default") and child jobs.
package oracle.install.commons.pilot.bean;

import java.util.ArrayList;
import java.util.List;

public class JobSettings {
    private final String id;
    private final String description;
    private final List<JobSettings> childJobs = new ArrayList<>();

    public JobSettings(String id, String description) {
        this.id = id;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public List<JobSettings> getChildJobs() {
        return childJobs;
    }
}
