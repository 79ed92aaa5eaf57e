package oracle.install.library.util;

import java.io.File;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.commons.pilot.AppOperationEvent;
import oracle.install.commons.pilot.AppOperationListener;
import oracle.install.commons.pilot.PilotProgressMonitor;
import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.JobSettings;
import oracle.install.commons.pilot.job.DataDrivenJob;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.Resource;
import oracle.install.commons.util.progress.CompositeJob;
import oracle.install.commons.util.progress.Job;
import oracle.install.commons.util.progress.ProgressUI;
import oracle.install.commons.util.progress.Status;
import oracle.install.driver.oui.ConfigJob;
import oracle.install.driver.oui.DriverConstants;
import oracle.install.ivw.common.util.SilentModeDetector;
import oracle.install.ivw.common.resource.StringResourceBundle;

/**
 * 
 * PilotProgressMonitor specilalized to monitor the TaskFlows during
 * installation.
 * 
 * 
 */
public class PilotConfigToolsProgressMonitor implements AppOperationListener {

	public static final Resource resource =
		Application.getInstance().getResource(StringResourceBundle.class.getName());
	
	private static PilotConfigToolsProgressMonitor instance;

    /**
	 * Method that returns the singleton instance of this class.
	 * 
	 * @return instance The singleton instance of PilotConfigToolsProgressMonitor
	 */
	public static PilotConfigToolsProgressMonitor getInstance() {
		if (instance == null) {
			instance = new PilotConfigToolsProgressMonitor();
		}
		return instance;
	}
	
    private static final Logger logger = Logger.getLogger(PilotConfigToolsProgressMonitor.class.getName());
	
	private ConfigJob configJob;
	private ProgressUI<?> progressUI;
	private PilotConfigToolsLogger configToolsLogger;
	
    
	/**
	 * Default constructor.
	 */
	private PilotConfigToolsProgressMonitor() {
	    String logDir = System.getProperty("ORACLE_HOME") + File.separator + "cfgtoollogs";
        String timestamp = InstallHelper.getInstallerTimeStamp();
	    configToolsLogger = new PilotConfigToolsLogger(logDir + File.separator + "configTools_" + 
	                                                    timestamp + ".log"); 
    } 

	/**
	 * Sets the config job.
	 * 
	 * @param configJob
	 *            the config job.
	 */
	public void setConfigJob(ConfigJob configJob) {
		this.configJob = configJob;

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
		Job currentJob = null;
		Resource resource = null;
		String message = null;
		
		AppOperationEvent.Type type = e.getType();
		if (type != null && jobContext != null) {
		switch (type) {
		
		    case JOB_APP_LOADED:
		    	logger.log(Level.INFO, "Job app loaded.");
		        break;
			case JOB_STARTED:
	             currentJob = jobContext.getCurrentJob();
	             resource = Application.getInstance().getResource(DriverConstants.STRING_RESOURCE_BUNDLE_NAME);
	             message = 
	               resource.getString("ConfigProgressMonitor.plugin.execution.inprogress", "Starting ''{0}''",
	                                  new Object[] { currentJob.getDescription() });
	             // log to logger and update any progress UI
	             logProgress(message);
	             
	             // Add "[ Start ] command" to log file
	             message = "[ Start ] " + currentJob.getId() + " - " 
    	                            + new Timestamp(new Date().getTime()); 
	             // Log start profile details in cfgtoollogs folder
	             startConfigToolsFile(message);	    
			    break;

			case JOB_EXECUTED:
	            currentJob = jobContext.getCurrentJob();
	            resource = Application.getInstance().getResource(DriverConstants.STRING_RESOURCE_BUNDLE_NAME);
	            message = 
	              resource.getString("ConfigProgressMonitor.plugin.execution.completed", "Completed ''{0}''",
	                                 new Object[] { currentJob.getDescription() });
	            // log to logger and update any progress UI
	            logProgress(message);
	            
	            if (currentJob instanceof DataDrivenJob) {
	            	if(((DataDrivenJob<?>)currentJob).getJobStatus() != null 
	            		&& ((DataDrivenJob<?>)currentJob).getJobStatus().getExecutionResult() != null ){
	            	    int exitCode = ((DataDrivenJob<?>)currentJob).getJobStatus().getExecutionResult().getExitCode();
	            	    message =  "[ Exit Code ] " + exitCode; 
	            	    logConfigToolsFile(message);   
	            	}
	            }
	            
	            // Add "[ End ] command" to log file
	            message = "[ End ] " + currentJob.getId() + " - " 
	                               + new Timestamp(new Date().getTime()) + "\n"; 
	            // Log end profile details in cfgtoollogs folder
	            endConfigToolsFile(message);
			    break;

			case JOBS_LIST_POPULATED:
				logger.log(Level.INFO, "Jobs list populated.");
				// get new list of jobs and add them to the composite job
				CompositeJob runtimeCompositeJob = jobContext.getRunTimeCompositeJob();

				if (configJob != null && runtimeCompositeJob != null && runtimeCompositeJob.getJobs() != null) {
					List<Job> runtimeJobs = runtimeCompositeJob.getJobs();
					if (runtimeJobs != null && !runtimeJobs.isEmpty()) {
						
						 for (Job job: runtimeJobs) {
		            		 if (job instanceof DataDrivenJob) {
							   DataDrivenJob<?> dataDrivenJob = (DataDrivenJob<?>)job;
							   // Set the result on the frameworks executionresult
							   dataDrivenJob.getJobStatus()
							   		.setExecutionResult(new PilotConfigToolsExecutionResult(job));
							   job.removePropertyChangeListener("Job.status", PilotProgressMonitor.getInstance());
							   
							   // Add listener to handle errors
							   job.addPropertyChangeListener("Job.status", new PilotStatusChangeListener());
		            		 }
						 }
					}
					
	                // Setting the flattened jobs with internationalized description
					setJobsDescription(jobContext, runtimeJobs);
					Job[] newJobsArr = runtimeJobs.toArray(new Job[0]);
					configJob.setJobs(newJobsArr);
					configJob.calibrate();

					// check if all jobs are successful
					boolean allSuccessful = true;
					for (Job job : runtimeJobs) {
						if (job.getStatus() != Status.SUCCEEDED) {
							allSuccessful = false;
						}
					}
					if (allSuccessful) {
						configJob.setStatus(Status.SUCCEEDED);
					}
				}
				break;				
			case JOBS_EXECUTION_COMPLETED:
				saveResponseFile();
				break;
			case JOBS_FINALIZE_COMPLETED:
				saveResponseFile();
				break;
		}
		}
	}
	
	/**
     * Method to save the responses of the endCheckpoint.
     */
    private void saveResponseFile(){
	    PilotConfigToolsManager configToolsManager = PilotConfigToolsManager.getInstance();
	    configToolsManager.saveCheckpointResponseFile();
    }	
	/**
	 * For each job defined, this method sets the description equals to be
	 * defined on the job settings with the same id.
	 * 
	 * @param jobContext
	 * 			  Jobs reference composite id and object.
	 * @param jobs
	 *            jobs to update
	 */
	private void setJobsDescription(JobContext jobContext, List<Job> jobs) {
		for (Job job : jobs) {
			if (job.getId() != null && job.getId() instanceof String) {
				String jobId = (String) job.getId();
				for (JobSettings jobSettings : jobContext.getJobs()) {
					String jobSettingsId = jobSettings.getId();				
					if (jobSettingsId != null && jobId.equals(jobSettingsId)) {		
						String description = jobSettings.getDescription();						
						// Update the description with from string bundle
						if (description != null && !description.isEmpty()) {
							String[] tokens = description.split("@");
							if (tokens != null && tokens.length == 3) {
								String stringKey = tokens[0];
								String resourceBundleName = tokens[1];
								String defaultValue = tokens[2];
								Resource resource	
									= Application.getInstance().getResource(resourceBundleName);
								String stringValue = resource.getString(stringKey, defaultValue, new Object[0]);
								job.setDescription(stringValue);
							}
						}
						break;
					}
				}
			}
		}
	}
	
    /**
     * Logs the progress of the application.
     * @param message The log message.
     */
    public void logProgress(String message) {
    	logger.log(Level.INFO, message);
        if (progressUI != null) {
            progressUI.log(Level.INFO, message, new Object[0]);
        }
    }	    
	/**
     * Logs in the config tools log file only.
     * @param message The log message.
     */
    public void logConfigToolsFile(String message) {
    	
    	// Log name and command to the config tools log file
        configToolsLogger.log(message);	 
        
        boolean isSilent = SilentModeDetector.getInstance().isSilentInstallation();        	
        if (isSilent) {
        	// Log name and command to console as well
        	System.out.println(message);
        }
    }	   
    
    private void startConfigToolsFile(String message) {
    	configToolsLogger.open();

    	logConfigToolsFile(message);	
    	
    }
    	
    private void endConfigToolsFile(String message) {
    	
    	logConfigToolsFile(message);
    	configToolsLogger.close();
    } 
    
    public void logProgressAndConfigToolsFile(String message) {   	
    	logProgress(message);
    	logConfigToolsFile(message);
    }
 
}
