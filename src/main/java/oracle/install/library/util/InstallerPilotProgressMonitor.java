package oracle.install.library.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.commons.pilot.AppOperationEvent;
import oracle.install.commons.pilot.AppOperationListener;
import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.JobSettings;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.Resource;
import oracle.install.commons.util.progress.CompositeJob;
import oracle.install.commons.util.progress.Job;
import oracle.install.commons.util.progress.ProgressUI;
import oracle.install.commons.util.progress.Status;

/**
 * 
 * PilotProgressMonitor specilalized to monitor the TaskFlows during
 * installation.
 * 
 * 
 * 
 */
public class InstallerPilotProgressMonitor implements AppOperationListener {

	private static final String CLASS_NAME = InstallerPilotProgressMonitor.class.getName();
	private static Logger logger = Logger.getLogger(CLASS_NAME);
	private static final InstallerPilotProgressMonitor instance = new InstallerPilotProgressMonitor();
	private CompositeJob compositeJob;
	private ProgressUI<?> progressUI;

	/**
	 * Default constructor.
	 */
	private InstallerPilotProgressMonitor() {}

	/**
	 * Method that returns the singleton instance of this class.
	 * 
	 * @return instance The singleton instance of InstallerPilotProgressMonitor
	 */
	public static InstallerPilotProgressMonitor getInstance() {
		return instance;
	}

	/**
	 * Sets the composite job.
	 * 
	 * @param compositeJob
	 *            the composite job that receives the runtime jobs.
	 */
	public void setCompositeJob(CompositeJob compositeJob) {
		this.compositeJob = compositeJob;

	}

	/**
	 * Sets the progress UI.
	 * 
	 * @param progressUI
	 *            the overall progress UI.
	 */
	public void setProgressUI(ProgressUI<?> progressUI) {
		this.progressUI = progressUI;

	}

	/**
	 * Method that is invoked when the state or substate of the application
	 * operation has changed
	 * 
	 * @param e
	 *            the operation event that triggered this listener.
	 */
	public void update(AppOperationEvent e) {
		JobContext jobContext = e.getJobContext();
		AppOperationEvent.Type type = e.getType();
		if (type != null && jobContext != null) {
			switch (type) {
				case JOBS_LIST_POPULATED:
					logger.log(Level.INFO, "Jobs list populated.");
					if (compositeJob != null) {
						compositeJob.reset();
						compositeJob.removeAll();
					}

					// get new list of jobs and add them to the composite job
					CompositeJob runtimeCompositeJob = jobContext.getRunTimeCompositeJob();

					if (compositeJob != null && runtimeCompositeJob != null && runtimeCompositeJob.getJobs() != null) {
						List<Job> runtimeJobs = runtimeCompositeJob.getJobs();
						if (runtimeJobs != null && !runtimeJobs.isEmpty()) {
							addPropertyListener(runtimeJobs, compositeJob);
						}
						HashMap<String, String> map = flattenJobs(jobContext.getJobs());

						// Setting the flattened jobs with internationalized
						// description
						setJobsDescription(map, runtimeJobs);
						compositeJob.calibrate();

						// check if all jobs are successful
						boolean allSuccessful = true;
						for (Job job : runtimeJobs) {
							if (job.getStatus() != Status.SUCCEEDED) {
								allSuccessful = false;
							}
						}
						if (allSuccessful) {
							compositeJob.setStatus(Status.SUCCEEDED);
						}
					}
					break;
			}
		}
	}

	/**
	 * Adds each of the passed jobs to the parent passed as parameter; the
	 * children of composite jobs are detached first and re-added to them
	 * recursively.
	 * 
	 * @param jobs
	 * @param parent
	 */
	public void addPropertyListener(List<Job> jobs, CompositeJob parent) {

		if (jobs == null || jobs.isEmpty()) {
			return;
		}
		logger.log(Level.INFO, "JobPropertyListener added for " + jobs.size());

		Map<CompositeJob, List<Job>> auxCompJobs = new HashMap<CompositeJob, List<Job>>();

		for (Job job : jobs) {
			List<Job> childJobs = new ArrayList<Job>();
			if (job instanceof CompositeJob) {
				CompositeJob compJob = (CompositeJob) job;
				childJobs.addAll(compJob.getJobs());
				auxCompJobs.put(compJob, childJobs);
				compJob.removeAll();
			}
			// Add the job
			logger.log(Level.INFO, "Adding job (" + job.getId() + ") into composite job (" + parent.getId() + ")");
			parent.add(job, true);
		}

		for (Job job : jobs) {
			if (job instanceof CompositeJob) {
				CompositeJob compJob = (CompositeJob) job;
				if (auxCompJobs.containsKey(compJob)) {
					List<Job> childJobs = auxCompJobs.get(compJob);
					if (childJobs != null && !childJobs.isEmpty()) {
						// Recursion
						addPropertyListener(childJobs, compJob);
					}
				}
			}

		}
	}

	/**
	 * For each job defined, this method sets the description equals to be
	 * defined on the job settings with the same id.
	 * 
	 * @param map
	 *            flattened jobs
	 * @param jobs
	 *            jobs to update, processed recursively
	 */
	private void setJobsDescription(HashMap<String, String> map, List<Job> jobs) {
		for (Job job : jobs) {
			if (job.getId() != null && job.getId() instanceof String) {
				String jobId = (String) job.getId();
				if (map.containsKey(jobId)) {
					String description = map.get(jobId);
					job.setDescription(description);
				} else {
					logger.log(Level.WARNING, "Key not found, cannot set descrption to job");
				}

				if (job instanceof CompositeJob) {
					CompositeJob compJob = (CompositeJob) job;
					// Update description of the sub item
					setJobsDescription(map, compJob.getJobs());
				}
			}
		}
	}

	/**
	 * Flatten a JobSettings list to a map of (id, jobsettings.description) and
	 * returns the resulting HashMap.
	 * 
	 * @param jobSettingsList
	 *            list of jobs as backing logic
	 * @return the flatten list of jobs in form of a Map
	 */
	private HashMap<String, String> flattenJobs(List<JobSettings> jobSettingsList) {
		HashMap<String, String> map = new HashMap<String, String>();

		String key = "";
		String val = "";
		for (JobSettings jobSettings : jobSettingsList) {
			key = jobSettings.getId();
			val = getDescriptionFromJobSettings(jobSettings);
			map.put(key, val);
			if (jobSettings.getChildJobs().size() > 0) {
				for (JobSettings child : jobSettings.getChildJobs()) {
					key = child.getId();
					val = getDescriptionFromJobSettings(child);
					map.put(key, val);
					map.putAll(flattenJobs(child.getChildJobs()));
				}
			}
		}
		return map;
	}

	/**
	 * Retrieve the value of the description by parsing the String value
	 * 
	 * Format: key@resourceBundleName@defaultValue
	 * 
	 * @param jobSettings
	 *            object used to reference the description property
	 * @return description parsed from the bean definition
	 */
	private String getDescriptionFromJobSettings(JobSettings jobSettings) {
		String description = jobSettings.getDescription();

		if (description != null && !description.isEmpty() && description.indexOf("@") > 0) {
			String[] tokens = description.split("@");
			if (tokens != null && tokens.length == 3) {
				String stringKey = tokens[0];
				String resourceBundleName = tokens[1];
				String defaultValue = tokens[2];

				Resource resource = Application.getInstance().getResource(resourceBundleName);
				description = resource.getString(stringKey, defaultValue, new Object[0]);
			}
		}
		return description;
	}
}
