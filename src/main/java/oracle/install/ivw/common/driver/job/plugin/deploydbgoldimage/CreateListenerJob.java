/*
 * Runs the listener step of a gold-image database deployment. canRunJob lets it run only when the
 * settings ask for a database. execImpl maps the upper-cased job id through
 * CreateListenerJobs.parse and, for CREATE_LISTENER, launches netca silently from the Oracle
 * home's bin directory. revert maps the same id to the netca deinstall script instead. When the
 * settings lack a home name, getHomeNameByLoc asks invctl for the inventory as JSON and writes the
 * matching name back into the settings before netca runs. Both entry points record the outcome
 * through setStatus and return true, so callers read success from the status.
 */
package oracle.install.ivw.common.driver.job.plugin.deploydbgoldimage;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.JobStatus;
import oracle.install.commons.util.progress.Status;
import oracle.install.ivw.common.bean.DeployDBGoldImageSettings;
import oracle.install.ivw.common.util.CommandBuilder;
import oracle.install.ivw.common.util.InstallerPluginHelper;
import oracle.install.library.util.InstallDataDrivenJob;

public class CreateListenerJob extends InstallDataDrivenJob<DeployDBGoldImageSettings, Boolean>{

    private static final Logger logger = Logger.getLogger(CreateListenerJob.class.getName());
    private boolean isResume = false;

    public CreateListenerJob(final JobContext jobContext, final JobStatus jobStatus, final String description) {
        super(jobContext, jobStatus, description);
    }

    /**
     * Returns true only when the settings request database creation; a false flag or any exception
     * while reading the settings yields false, and the exception is logged as a warning.
     */
    public boolean canRunJob() {
        boolean canRunJob = false;
        try {
            final DeployDBGoldImageSettings setupBean = getSetupBean();
            canRunJob = setupBean.isCreateDatabase();
            if (!canRunJob) {
                return false;
            }
            logger.log(Level.INFO, "In can run job create listener job: " + canRunJob);
        } catch (Exception e) {
            logger.log(Level.WARNING, "Exception occured in canRunJob method for CreateListenerJob", e);
            return false;
        }
        return true;
    }

    /**
     * Reruns the whole job through the inherited call() rather than resuming partway.
     */
    public void retry() throws Exception {
        call();
    }

    @Override
    public Boolean execImpl() throws Exception {
        // The status is INPROGRESS while netca runs; the final setStatus below replaces it with
        // the command's result.
        Status status = Status.INPROGRESS;
        setStatus(status);
        final DeployDBGoldImageSettings setupBean = getSetupBean();
        // Job ids are upper-cased so that, for example, an id of create_listener matches the
        // CREATE_LISTENER constant.
        final String jobName = this.getId().toString().toUpperCase();
        logger.log(Level.INFO, String.format(DeployDBGoldImageConstants.LOGGER_JOB_START_STRING, jobName));

        final CreateListenerJobs createListenerJob = CreateListenerJobs.parse(jobName);
        if (createListenerJob != null) {
            logger.log(Level.INFO, "Processing job: " + jobName + ".");
            switch(createListenerJob) {
                case CREATE_LISTENER:
                    status = createListenerJob(setupBean);
                    break;
                // Unreachable while CREATE_LISTENER is the only constant.
                default:
                    final String msg = "Job not found: " + jobName;
                    logger.log(Level.FINE, msg);
            }
        } else {
            // An id with no matching constant marks the job FAILED without running anything.
            status = Status.FAILED;
        }
        logger.log(Level.INFO, String.format(DeployDBGoldImageConstants.LOGGER_JOB_END_STRING, jobName));
        setStatus(status);
        // Always true; the outcome is carried by the status set just above.
        return true;
    }

    /**
     * Undoes the listener step by running the netca deinstall script for the same job id, using
     * the same dispatch as execImpl but starting from REVERT_INPROGRESS; it also returns true
     * whatever the final status.
     */
    public boolean revert() throws Exception {
        Status status = Status.REVERT_INPROGRESS;
        setStatus(status);
        final String jobName = getId().toString().toUpperCase();
        logger.log(Level.INFO, "Reverting job : " + jobName);
        logger.log(Level.INFO, String.format(DeployDBGoldImageConstants.LOGGER_JOB_START_STRING, jobName));
        final DeployDBGoldImageSettings setupBean = getSetupBean();
        final CreateListenerJobs createListenerJob = CreateListenerJobs.parse(jobName);
        if (createListenerJob != null) {
            logger.log(Level.INFO, "Processing job: " + jobName + ".");
            switch(createListenerJob) {
                case CREATE_LISTENER:
                    status = deleteListenerJob(setupBean);
                    break;
                default:
                    final String msg = "Job not found: " + jobName;
                    logger.log(Level.FINE, msg);
                    break;
            }
        } else {
            status = Status.FAILED;
        }
        logger.log(Level.INFO, String.format(DeployDBGoldImageConstants.LOGGER_JOB_END_STRING, jobName));
        setStatus(status);
        return true;
    }

    /**
     * Returns the inventory name of the home at the settings' Oracle home. It runs
     * <home>/bin/invctl -list -invLoc <inventory> -jsonOutput and lets extractJson pull the JSON
     * out of the output. The result is null when no listed home has exactly that location, or when
     * the JSON cannot be parsed.
     */
    public static String getHomeNameByLoc(DeployDBGoldImageSettings setupBean) {
        logger.log(Level.INFO, String.format("Looking the Home name for OH:" + setupBean.getOracleHome()));
        CommandBuilder invctlCommand= new CommandBuilder(setupBean.getOracleHome() + File.separator + DeployDBGoldImageConstants.BIN_DIR + File.separator  + "invctl");
        invctlCommand.addFlag(DeployDBGoldImageConstants.LIST_ARG);
        invctlCommand.addOption(DeployDBGoldImageConstants.INV_LOC_ARG, setupBean.getInventoryLocation());
        invctlCommand.addFlag(DeployDBGoldImageConstants.JSON_OUTPUT_ARG);
        String invctlJsonResult = InstallerPluginHelper.extractJson(InstallerPluginHelper.runCmd(invctlCommand.buildAsList().toArray(new String[0])));
        logger.log(Level.FINE, "Invctl result: " + invctlJsonResult);
        String searchLocation = setupBean.getOracleHome();
        String homeName = null;
        ObjectMapper mapper = new ObjectMapper();
        JsonNode rootNode;
        try {
            // Find the inventory home whose location matches the Oracle home
            rootNode = mapper.readTree(invctlJsonResult);
            if (rootNode != null) {
                // Jackson's path never returns null: a missing homes key gives a missing node that
                // iterates as empty, so the loop simply finds nothing.
                JsonNode homesArray = rootNode.path("homes");
                if (homesArray != null) {
                    for(JsonNode home : homesArray) {
                        logger.log(Level.INFO, "home: " + home);
                        String location = home.path("location").asText();
                        logger.log(Level.INFO, "location: " + location);
                        // Exact string equality, first match wins: with Oracle home /u01/db, an
                        // entry {"name":"home1","location":"/u01/db"} yields home1, while a
                        // location of /u01/db/ does not match.
                        if (location.equals(searchLocation)) {
                            homeName = home.path("name").asText();
                            break;
                        }
                    }
                }
            }

            if (homeName != null) {
                logger.log(Level.INFO, "The home name for location " + searchLocation + " is: " + homeName);
            } else {
                logger.log(Level.INFO, "No home name found for location: " + searchLocation);
            }
        } catch (IOException e) {
            // A parse failure is logged at INFO and the method returns null instead of throwing.
            logger.log(Level.INFO, "An error ocurred while trying to find the home name for location: " + searchLocation, e);
        }
        return homeName;
    }

    private Status createListenerJob(DeployDBGoldImageSettings setupBean) throws Exception {
        String oracleHome = setupBean.getOracleHome();
        String oracleHomeName = setupBean.getOracleHomeName();
        // A home name already in the settings is used as is; otherwise it is looked up and stored
        // back into the settings, so later readers of the bean see the same value.
        if (oracleHomeName == null || oracleHomeName.isEmpty()) {
            oracleHomeName = getHomeNameByLoc(setupBean);
            setupBean.setOracleHomeName(oracleHomeName);
        }

        String netcaLocation = oracleHome + File.separator + DeployDBGoldImageConstants.BIN_DIR + File.separator + "netca";
        CommandBuilder createListenerCommand= new CommandBuilder(netcaLocation);
        // Each flag string joins File.separator, a netca option name and its value; with a
        // separator of / and home /u01/db the first one reads /orahome /u01/db.
        createListenerCommand.addFlag(File.separator + "orahome " + oracleHome);
        createListenerCommand.addFlag(File.separator + "orahnam " + oracleHomeName);
        createListenerCommand.addFlag(File.separator + "instype typical");
        createListenerCommand.addFlag(File.separator + "inscomp client,oraclenet,javavm,server,ano");
        createListenerCommand.addFlag(File.separator + "insprtcl tcp");
        createListenerCommand.addFlag(File.separator + "cfg local");
        createListenerCommand.addFlag(File.separator + "authadp NO_VALUE");
        // The response file is netca_typ.rsp under the home's own network/install directory.
        createListenerCommand.addFlag(File.separator + "responseFile " + oracleHome + File.separator + "network" + File.separator + "install" + File.separator + "netca_typ.rsp");
        createListenerCommand.addFlag(File.separator + "silent");

        logger.log(Level.INFO, "The create listener command is: " + createListenerCommand.build());
        // The job's status is whatever runCommand reports for the netca process.
        return InstallerPluginHelper.runCommand(createListenerCommand.buildAsList());
    }

    private Status deleteListenerJob(DeployDBGoldImageSettings setupBean) throws Exception {
        String oracleHome = setupBean.getOracleHome();
        String netcaDeinstallLocation = oracleHome + File.separator + DeployDBGoldImageConstants.BIN_DIR + File.separator + DeployDBGoldImageConstants.NETCA_DEINSTALL_SCRIPT;   // Location of the netca deinstall script.

        // The deinstall script is run with no arguments.
        CommandBuilder deleteListenerCommand= new CommandBuilder(netcaDeinstallLocation);

        logger.log(Level.INFO, "The delete listener command is: " + deleteListenerCommand.build());
        return InstallerPluginHelper.runCommand(deleteListenerCommand.buildAsList());
    }

    /**
     * An enumeration for the job ids handled by CreateListenerJob.
     */
    public enum CreateListenerJobs {
        CREATE_LISTENER;

        /**
         * Upper-cases the id and resolves it with valueOf. An id with no constant, such as
         * create-listener with a hyphen, is logged and returns null. execImpl and revert turn that
         * null into FAILED.
         */
        public static CreateListenerJobs parse(String job) {
            CreateListenerJobs createListenerJobs = null; // Default
            String jobName = job.toUpperCase();
            if (jobName != null){
                try {
                    createListenerJobs = CreateListenerJobs.valueOf(jobName);
                } catch (Exception e) {
                    logger.log(Level.INFO, "Job " + job + " definition not found at CreateListenerJobs.", e);
                }
            }
            return createListenerJobs;
        }
    }
}
