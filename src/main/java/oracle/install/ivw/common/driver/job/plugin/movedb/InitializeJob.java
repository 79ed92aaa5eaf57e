/*
 * Builds the move database settings bean from the job context's global variables and stores it in
 * the job. execImpl starts from a new bean, or from the last checkpointed bean after retry, and
 * passes either one to initializeSettings. On resume, checkpointed values are therefore
 * overwritten from the variables and the passwords are prompted again. initializeSettings works
 * out which of the source and target homes came from the variables and takes the other from the
 * ORACLE_HOME environment variable. It then records the target home's owner and group, copies the
 * move options, and prompts for a sudo or root password depending on the configuration method.
 */
package oracle.install.ivw.common.driver.job.plugin.movedb;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.attribute.GroupPrincipal;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.UserPrincipal;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.JobStatus;
import oracle.install.commons.pilot.bean.VariableSettings;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.Resource;
import oracle.install.commons.util.progress.Status;
import oracle.install.ivw.common.bean.MoveDBSettings;
import oracle.install.ivw.common.resource.PluginErrorCode;
import oracle.install.ivw.common.util.InstallerPluginHelper;
import oracle.install.ivw.common.util.PasswordVariable;
import oracle.install.library.util.InstallDataDrivenJob;
import oracle.install.library.util.PluginHelper;

public class InitializeJob extends InstallDataDrivenJob<MoveDBSettings, Boolean> {
  private static final Logger logger = Logger.getLogger(InitializeJob.class.getName());

  private boolean isResume = false;

  public InitializeJob(JobContext jobContext, JobStatus jobStatus, String description) {
    super(jobContext, jobStatus, description);
  }

  /**
   * Sets isResume so the next execImpl starts from the checkpointed bean; the flag is never
   * cleared.
   */
  public void retry() throws Exception {
    isResume = true;
    call();
  }

  @Override
  public Boolean execImpl() throws Exception {
    setStatus(Status.INPROGRESS);

    String jobName = getId().toString().toUpperCase();
    logger.log(Level.INFO, String.format("\n---------- START OF JOB %s ----------\n", jobName));

    JobContext jobContext = getJobContext();
    MoveDBSettings setupBean = null;


    if (isResume) {
      setupBean = PluginHelper.getLastCheckpointSetupBeanObject(jobContext, MoveDBSettings.class);
    } else {
      // First attempt to run this job
      setupBean = new MoveDBSettings();
    }

    initializeSettings(setupBean);

    // Set the setupBean in job
    setSetupBean(setupBean);

    logger.log(Level.INFO, String.format("\n---------- END OF JOB %s ----------\n", jobName));
    setStatus(Status.SUCCEEDED);

    return null;
  }

  private void initializeSettings(MoveDBSettings setupBean) throws Exception {
    logger.log(Level.INFO, "in initializeSettings");
    JobContext jobContext = getJobContext();

    // get all global variables
    Map<String, VariableSettings> globalVariables = jobContext.getGlobalVariableMap();

    boolean asLocalUser = true;
    setupBean.setAsLocalUser(asLocalUser);

    setupBean.setImagePath(getValueFromMap(globalVariables,
        "IMAGE_PATH"));
    setupBean.setSourceHome(getValueFromMap(globalVariables,
        "SOURCE_HOME"));
    setupBean.setTargetHome(getValueFromMap(globalVariables,
        "TARGET_HOME"));

    // Exactly one of SOURCE_HOME and TARGET_HOME may be given: neither or both raise
    // ValidationException, and the missing one is taken from the ORACLE_HOME environment variable.
    // For example, SOURCE_HOME=/u01/a with TARGET_HOME unset and ORACLE_HOME=/u01/b gives a move
    // from /u01/a to /u01/b. Blank values count as empty.
    if (isNullOrEmpty(setupBean.getSourceHome()) &&
        isNullOrEmpty(setupBean.getTargetHome())) {
        throw new ValidationException(PluginErrorCode.MOVE_DB_TARGET_HOME_AND_SOURCE_HOME_EMPTY); 
    }

    // Check if both source and target home are passed
    if (isNullOrEmpty(setupBean.getSourceHome())) {

        setupBean.setSourceHome(System.getenv("ORACLE_HOME"));
    } else {

        if (!isNullOrEmpty(setupBean.getTargetHome())) {
            throw new ValidationException(PluginErrorCode.MOVE_DB_TARGET_HOME_AND_SOURCE_HOME_PASSED); 
        }

        setupBean.setTargetHome(System.getenv("ORACLE_HOME"));
    }

    // Record owner and group of the target home
    String oracleHome = setupBean.getTargetHome();
    File sourceHomeFile = new File(oracleHome);
    if (sourceHomeFile.exists()) {
      UserPrincipal sourceHomeOwnerUP = Files.getOwner(sourceHomeFile.toPath());
      String sourceHomeOwner = sourceHomeOwnerUP.getName();
      logger.log(Level.INFO, String.format("Source home owner: %s", sourceHomeOwner));
      setupBean.setSourceHomeOwner(sourceHomeOwner);
      GroupPrincipal group = Files.readAttributes(sourceHomeFile.toPath(), PosixFileAttributes.class, LinkOption.NOFOLLOW_LINKS).group();
      setupBean.setSourceHomeGroup(group.getName());
    }

    // Setting up the home as part of the flow needs both an image path and a target home. These
    // checks do not trim, so a whitespace-only IMAGE_PATH still counts as given.
    if (setupBean.getImagePath() != null && !setupBean.getImagePath().isEmpty()
        && setupBean.getTargetHome() != null && !setupBean.getTargetHome().isEmpty()){

        setupBean.setSetupHomeAsFlow(true);
    }


    // Because this class's getValueFromMap returns an empty value as "" and only a missing key as
    // null, these options are passed to the bean as raw strings.
    setupBean.setSourceDB(getValueFromMap(globalVariables,
        "SOURCE_DB"));
    setupBean.setContinueWithDBDowntime(getValueFromMap(globalVariables,
        "CONTINUE_WITH_DB_DOWNTIME"));
    setupBean.setContinueWithRolling(getValueFromMap(globalVariables,
        "CONTINUE_WITH_ROLLING"));
    setupBean.setDirectoryPathsToCopy(getValueFromMap(globalVariables,
        "DIRECTORY_PATHS_TO_COPY"));
    setupBean.setDoNotEnableTwoStagePatches(getValueFromMap(globalVariables,
        "DO_NOT_ENABLE_TWO_STAGE_PATCHES"));
    setupBean.setDrainTimeOut(getValueFromMap(globalVariables,
        "DRAIN_TIME_OUT"));
    setupBean.setErrorOnMissingPatches(getValueFromMap(globalVariables,
        "ERROR_ON_MISSING_PATCHES"));
    setupBean.setExceptionPatchList(getValueFromMap(globalVariables,
        "EXCEPTION_PATCH_LIST"));
    setupBean.setFilePathsToCopy(getValueFromMap(globalVariables,
        "FILE_PATHS_TO_COPY"));
    setupBean.setListenersToMove(getValueFromMap(globalVariables,
        "LISTENERS_TO_MOVE"));
    setupBean.setNodeListForMove(getValueFromMap(globalVariables,
        "NODE_LIST_FOR_MOVE"));
    setupBean.setNonRolling(getValueFromMap(globalVariables,
        "NON_ROLLING"));
    setupBean.setOracleHomeUserPassword(getValueFromMap(globalVariables,
        "ORACLE_HOME_USER_PASSWORD"));
    setupBean.setPostMoveScripts(getValueFromMap(globalVariables,
        "POST_MOVE_SCRIPTS"));
    setupBean.setPostMoveRollbackScripts(getValueFromMap(globalVariables,
        "POST_MOVE_ROLLBACK_SCRIPTS"));
    setupBean.setSkipClosedPdbs(getValueFromMap(globalVariables,
        "SKIP_CLOSED_PDBS"));
    setupBean.setSkipDatapatch(getValueFromMap(globalVariables,
        "SKIP_DATAPATCH"));
    setupBean.setSkipMissingPatchValidation(getValueFromMap(globalVariables,
        "SKIP_MISSING_PATCH_VALIDATION"));
    setupBean.setSkipPdbsList(getValueFromMap(globalVariables,
        "SKIP_PDBS"));
    setupBean.setSqlNetConfigPreference(getValueFromMap(globalVariables,
        "SQL_NET_CONFIG_PREFERENCE"));
    setupBean.setSysDdbaUserName(getValueFromMap(globalVariables,
        "SYS_DBA_USERNAME"));
    setupBean.setConfigSettings(getValueFromMap(globalVariables,
        "CONFIG_METHOD"));
    setupBean.setSudoPath(getValueFromMap(globalVariables,
        "SUDO_PATH"));
    setupBean.setSudoUserName(getValueFromMap(globalVariables,
        "SUDO_USERNAME"));
    setupBean.setDbcaExtraArgs(getValueFromMap(globalVariables,
        "DBCA_EXTRA_ARGS"));


    // The configuration method decides which password is collected. SUDO fills in a default sudo
    // path and the running user as sudo user when those are blank, then prompts for the sudo
    // password; any other method prompts for the root password. Both prompts ask for confirmation.
    if (setupBean.getConfigSettings().equals(MoveDBSettings.ConfigMethod.SUDO)) {
        if (isNullOrEmpty(setupBean.getSudoPath())) {
           setupBean.setSudoPath("/usr/local/bin/sudo");
        }

        if (isNullOrEmpty(setupBean.getSudoUserName())) {
           setupBean.setSudoUserName(System.getProperty("user.name"));
        }

        boolean requiresConfirmation = true;

        // load resource and create password var
        Resource resource =
            Application.getInstance().getResource("oracle.install.ivw.db.resource.DBDialogLabelResID");

        setupBean.setSudoPassword(InstallerPluginHelper.promptForPassword(new PasswordVariable(
            "oracle_install_db_sudoPassword", resource, "SUDO", requiresConfirmation),
            2).toCharArray());
     } else {
        boolean requiresConfirmation = true;

        // load resource and create password var
        Resource resource =
            Application.getInstance().getResource("oracle.install.ivw.db.resource.DBDialogLabelResID");

        setupBean.setRootPassword(InstallerPluginHelper.promptForPassword(new PasswordVariable(
            "oracle_install_db_rootPassword", resource, "ROOT", requiresConfirmation),
            2).toCharArray());
     }

  }

  /**
   * Gets the value from globalVariableMap.
   * 
   * @param globalVariables Global variables
   * @param key Key to look for
   * @return Variable if already exists, else default value
   */
  private String getValueFromMap(Map<String, VariableSettings> globalVariables, String key) {

    String defaultValue = null;
    VariableSettings variable = globalVariables.get(key);

    // An empty value is returned as "" rather than null; only a missing key yields null.
    return (variable != null) ? variable.getValue() : defaultValue;
  }

  /**
   * Whitespace-only strings count as empty because the value is trimmed first.
   */
  public static boolean isNullOrEmpty(String value) {

      return ((value == null) || value.trim().isEmpty()); 
  }

  /**
   * Returns true only for a non-null string that is blank after trimming; null and any string with
   * visible characters give false.
   */
  public static boolean isNotNullAndEmpty(String value) {

      return ((value != null) && value.trim().isEmpty()); 
  }

}
