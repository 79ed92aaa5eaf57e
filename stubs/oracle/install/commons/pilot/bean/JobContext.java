// Stand-in for the installer job engine's context: the run's global variables, setup bean, job
// settings, runtime composite job, current job and checkpoint folder.
package oracle.install.commons.pilot.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.install.commons.util.progress.CompositeJob;
import oracle.install.commons.util.progress.Job;

public class JobContext {
    private final Map<String, VariableSettings> globalVariables = new LinkedHashMap<>();
    private final List<JobSettings> jobs = new ArrayList<>();
    private Object setupBean;
    private CompositeJob runTimeCompositeJob;
    private Job currentJob;
    private File checkpointDir;

    public Map<String, VariableSettings> getGlobalVariableMap() {
        return globalVariables;
    }

    public Object getSetupBean() {
        return setupBean;
    }

    public void setSetupBean(Object setupBean) {
        this.setupBean = setupBean;
    }

    public List<JobSettings> getJobs() {
        return jobs;
    }

    public CompositeJob getRunTimeCompositeJob() {
        return runTimeCompositeJob;
    }

    public void setRunTimeCompositeJob(CompositeJob runTimeCompositeJob) {
        this.runTimeCompositeJob = runTimeCompositeJob;
    }

    public Job getCurrentJob() {
        return currentJob;
    }

    public void setCurrentJob(Job currentJob) {
        this.currentJob = currentJob;
    }

    public File getCheckpointDir() {
        return checkpointDir;
    }

    public void setCheckpointDir(File checkpointDir) {
        this.checkpointDir = checkpointDir;
    }
}
