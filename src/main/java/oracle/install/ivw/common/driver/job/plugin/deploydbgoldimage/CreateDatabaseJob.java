/*
 * Creates a container database with dbca when a database gold image is deployed, and deletes it
 * with dbca when the job is reverted. canRunJob gates the job on the settings bean's
 * create-database flag. execImpl and revert both turn the job's id into a CreateDatabaseJobs
 * constant through parse, then send CREATE_DATABASE to the create builder or the delete builder;
 * an id that parses to nothing leaves the status FAILED. Both builders read
 * DeployDBGoldImageSettings and fill in a missing SID and any missing password by prompting. They
 * then hand the finished argument list to InstallerPluginHelper.runCommand, whose Status becomes
 * the job status.
 */
package oracle.install.ivw.common.driver.job.plugin.deploydbgoldimage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.JobStatus;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.Resource;
import oracle.install.commons.util.exception.DefaultErrorMessage;
import oracle.install.commons.util.exception.ExceptionManager;
import oracle.install.commons.util.progress.Status;
import oracle.install.ivw.common.bean.DeployDBGoldImageSettings;
import oracle.install.ivw.common.util.CommandBuilder;
import oracle.install.ivw.common.util.InstallerPluginHelper;
import oracle.install.ivw.common.util.PasswordVariable;
import oracle.install.library.util.InstallDataDrivenJob;

/**
 * Job that creates the database when deploying a database gold image, and deletes it on revert.
 */
public class CreateDatabaseJob extends InstallDataDrivenJob< DeployDBGoldImageSettings, Boolean > {

  /**
   * Logger Handler.
   */
  private static final Logger logger = Logger.getLogger(CreateDatabaseJob.class.getName());

  /**
   * Constructor for CreateDatabaseJob
   *
   * @param jobContext
   * @param jobStatus
   * @param description
   */
  public CreateDatabaseJob(JobContext jobContext, JobStatus jobStatus, String description) {
    super(jobContext, jobStatus, description);
  }

  /**
   * @{inheritDoc}.
   */
  public boolean canRunJob() {
    // Any exception while reading the settings, such as from getSetupBean, is logged and treated
    // as not runnable instead of being propagated.
    try {
      DeployDBGoldImageSettings setupBean = getSetupBean();
      if (!setupBean.isCreateDatabase()) {
        return false;
      }

      logger.log(Level.INFO, "In can run job create database job: true");
      return true;
    }
    catch (Exception e) {
      logger.log(Level.WARNING, "Exception occured in canRunJob method for CreateDatabaseJob", e);
    }

    return false;
  }

  /**
   * Reruns this job.
   * @throws Exception
   */
  public void retry() throws Exception {
    // Reruns through the inherited call() and has no separate retry path.
    call();
  }

  /**
   * @{inheritDoc}.
   */
  public Boolean execImpl() throws Exception {
    // INPROGRESS is set first and overwritten only at the end. The method returns true on every
    // path that doesn't throw, so the outcome must be read from getStatus.
    Status status = Status.INPROGRESS;
    setStatus(status);
    String jobName = getId().toString().toUpperCase();
    logger.log(Level.INFO, String.format("\n---------- START OF JOB %s ----------\n", jobName));
    DeployDBGoldImageSettings setupBean = getSetupBean();
    // The id is uppercased before parsing, so an id of create_database maps to CREATE_DATABASE.
    // Any other id yields null and a FAILED status.
    CreateDatabaseJobs createDatabaseJob = CreateDatabaseJobs.parse(jobName);
    if (createDatabaseJob != null) {
      logger.log(Level.INFO, "Processing job: " + jobName + ".");
      switch (createDatabaseJob) {
        case CREATE_DATABASE:
          status = createDatabaseJob(setupBean);
          break;
        default:
          logger.log(Level.FINE, "Job not found: " + jobName);
      }
    }
    else {
      status = Status.FAILED;
    }

    logger.log(Level.INFO, String.format("\n---------- END OF JOB %s ----------\n", jobName));
    setStatus(status);
    return true;
  }

  /**
   * @{inheritDoc}
   * @throws Exception
   */
  public boolean revert() throws Exception {
    // Mirrors execImpl, but it starts in REVERT_INPROGRESS and sends CREATE_DATABASE to the delete
    // command. Like execImpl, it returns true whatever the resulting status.
    Status status = Status.REVERT_INPROGRESS;
    setStatus(status);
    String jobName = getId().toString().toUpperCase();
    logger.log(Level.INFO, "Reverting job : " + jobName);
    logger.log(Level.INFO, String.format("\n---------- START OF JOB %s ----------\n", jobName));
    DeployDBGoldImageSettings setupBean = getSetupBean();
    CreateDatabaseJobs createDatabaseJob = CreateDatabaseJobs.parse(jobName);
    if (createDatabaseJob != null) {
      logger.log(Level.INFO, "Processing job: " + jobName + ".");
      switch (createDatabaseJob) {
        case CREATE_DATABASE:
          status = deleteDatabaseJob(setupBean);
          break;
        default:
          logger.log(Level.FINE, "Job not found: " + jobName);
      }
    }
    else {
      status = Status.FAILED;
    }

    logger.log(Level.INFO, String.format("\n---------- END OF JOB %s ----------\n", jobName));
    setStatus(status);

    return true;
  }


  /**
   * Creates Database Job
   * This function is responsible to prompt for password's if not provided.
   * Constructs the database create command.
   * Executes database create command.
   */
  private Status createDatabaseJob(DeployDBGoldImageSettings setupBean) throws Exception, ValidationException {
    String oracleHome = setupBean.getOracleHome();
    String gdbName = setupBean.getGlobalDbName();
    String oracleSID = setupBean.getOracleSID();
    String templateName = setupBean.getTemplateName();
    int totalMemory = setupBean.getMemorySize();
    String sysPassword = setupBean.getSysPassword();
    String systemPassword = setupBean.getSystemPassword();
    String pdbAdminPassword = setupBean.getPdbAdminPassword();
    String pdbName = setupBean.getPdbName();
    String datafileDestination = setupBean.getDataLocation();
    String datafileJarLocation = setupBean.getDataFileJarLocation();
    String characterSet = setupBean.getCharSet();
    String sampleSchema = setupBean.getSampleSchema();
    String recoveryAreaDestination = setupBean.getRecoveryArea();
    boolean isAutomaticMemoryManagement = setupBean.isAutoMemoryMgmt();
    int numberOfPDBs = setupBean.getNumberOfPdbs();
    String nodeInfo = setupBean.getNodeInfo();
    String storageType = setupBean.getStorageType();
    String diskGroupName = setupBean.getDiskGroupName();
    List< String > dbcaExtraArgs = setupBean.getDbcaExtraArgs();
    List< String > confirmPasswords = new ArrayList< String >();
    Resource resource = Application.getInstance().getResource("oracle.install.ivw.db.resource.DBDialogLabelResID");
    boolean requiresConfirmation = true;
    // Fall back to the global database name when no SID is given, and prompt for any password not provided.
    if (oracleSID == null || (oracleSID != null && oracleSID.isEmpty())) {
      oracleSID = gdbName;
    }

    if (sysPassword == null || (sysPassword != null && sysPassword.isEmpty())) {
      // requiresConfirmation is true here, so each missing password is prompted for with
      // confirmation. A failed prompt shuts the application down inside promptForPassword.
      sysPassword = promptForPassword(new PasswordVariable("oracle_install_db_sys_password", setupBean, resource, "SYS", requiresConfirmation));
    }
    if (systemPassword == null || (systemPassword != null && systemPassword.isEmpty())) {
      systemPassword = promptForPassword(new PasswordVariable("oracle_install_db_system_password", setupBean, resource, "SYSTEM", requiresConfirmation));
    }
    if (pdbAdminPassword == null || (pdbAdminPassword != null && pdbAdminPassword.isEmpty())) {
      pdbAdminPassword = promptForPassword(new PasswordVariable("oracle_install_db_pdbadmin_password", setupBean, resource, "PDBADMIN", requiresConfirmation));
    }

    // dbca is resolved under the Oracle home's bin directory; a home of /u01/db gives
    // /u01/db/bin/dbca.
    String dbcaLocation = oracleHome + File.separator + "bin" + File.separator + "dbca";
    CommandBuilder createDatabaseCommand = new CommandBuilder(dbcaLocation);
    createDatabaseCommand.addFlag("-silent");
    createDatabaseCommand.addFlag("-createDatabase");
    // The database is always created as a container database. gdbName, sid, templateName,
    // totalMemory and the three passwords are always handed to addOption; totalMemory goes as its
    // plain int, so a size of 0 becomes "0".
    createDatabaseCommand.addOption("-createAsContainerDatabase", "true");
    createDatabaseCommand.addOption("-gdbName", gdbName);
    createDatabaseCommand.addOption("-sid", oracleSID);
    createDatabaseCommand.addOption("-templateName", templateName);
    createDatabaseCommand.addOption("-totalMemory", String.valueOf(totalMemory));
    createDatabaseCommand.addOption("-sysPassword", sysPassword);
    createDatabaseCommand.addOption("-systemPassword", systemPassword);
    createDatabaseCommand.addOption("-pdbAdminPassword", pdbAdminPassword);
    if (pdbName != null && !pdbName.isEmpty()) {
      createDatabaseCommand.addOption("-pdbName", pdbName);
    }
    else {
      // Without a PDB name, one is derived from the SID. SID orcl gives -pdbName pdborcl; an empty
      // SID with global name sales gives pdbsales.
      createDatabaseCommand.addOption("-pdbName", "pdb" + oracleSID);
    }
    // Each optional setting from here on is added only when it is non-null and non-empty; blank
    // values are left off the command.
    if (datafileDestination != null && !datafileDestination.isEmpty()) {
      createDatabaseCommand.addOption("-datafileDestination", datafileDestination);
    }
    if (datafileJarLocation != null && !datafileJarLocation.isEmpty()) {
      createDatabaseCommand.addOption("-datafileJarLocation", datafileJarLocation);
    }
    if (characterSet != null && !characterSet.isEmpty()) {
      createDatabaseCommand.addOption("-characterSet", characterSet);
    }
    if (sampleSchema != null && !sampleSchema.isEmpty()) {
      createDatabaseCommand.addOption("-sampleSchema", sampleSchema);
    }
    if (recoveryAreaDestination != null && !recoveryAreaDestination.isEmpty()) {
      createDatabaseCommand.addOption("-recoveryAreaDestination", recoveryAreaDestination);
    }
    // Automatic memory management is sent only as -automaticMemoryManagement true; a false setting
    // is expressed by leaving the option out.
    if (isAutomaticMemoryManagement) {
      createDatabaseCommand.addOption("-automaticMemoryManagement", String.valueOf(isAutomaticMemoryManagement));
    }
    // A PDB count of 0 leaves out -numberOfPDBs, while a count of 3 gives -numberOfPDBs 3.
    if (numberOfPDBs != 0) {
      createDatabaseCommand.addOption("-numberOfPDBs", String.valueOf(numberOfPDBs));
    }
    if (nodeInfo != null && !nodeInfo.isEmpty()) {
      createDatabaseCommand.addOption("-nodeInfo", nodeInfo);
    }
    if (storageType != null && !storageType.isEmpty()) {
      createDatabaseCommand.addOption("-storageType", storageType);
    }
    if (diskGroupName != null && !diskGroupName.isEmpty()) {
      createDatabaseCommand.addOption("-diskGroupName", diskGroupName);
    }


    // Extra dbca arguments come last, after every built-in option.
    if (dbcaExtraArgs != null && !dbcaExtraArgs.isEmpty()) {
      createDatabaseCommand.addOptions(dbcaExtraArgs);
    }

    // The log gets the buildMasked form, while runCommand receives the buildAsList form.
    logger.log(Level.INFO, "The create database command is: " + createDatabaseCommand.buildMasked());
    return InstallerPluginHelper.runCommand(createDatabaseCommand.buildAsList());
  }

  /**
   * Delete Database Job
   * Constructs the database delete command.
   * Executes database delete command.

   * @param setupBean
   * @return
   */
  private Status deleteDatabaseJob(DeployDBGoldImageSettings setupBean) throws Exception, ValidationException {
    String oracleHome = setupBean.getOracleHome();
    String sysPassword = setupBean.getSysPassword();
    String oracleSID = setupBean.getOracleSID();
    String gdbName = setupBean.getGlobalDbName();
    Resource resource = Application.getInstance().getResource("oracle.install.ivw.db.resource.DBDialogLabelResID");
    boolean requiresConfirmation = true;
    // Database Delete Job
    String dbcaLocation = oracleHome + File.separator + "bin" + File.separator + "dbca";
    CommandBuilder deleteDatabaseCommand = new CommandBuilder(dbcaLocation);
    // The SID fallback matches the create path, so -sourceDB names the same SID that creation used
    // for the same settings.
    if (oracleSID == null || (oracleSID != null && oracleSID.isEmpty())) {
      oracleSID = gdbName;
    }
    if (sysPassword == null || (sysPassword != null && sysPassword.isEmpty())) {
      // !requiresConfirmation passes false, so for deletion the SYS password is asked for without
      // confirmation.
      sysPassword = promptForPassword(new PasswordVariable("oracle_install_db_sys_password", setupBean, resource, "SYS", !requiresConfirmation));
    }
    deleteDatabaseCommand.addFlag("-silent");
    deleteDatabaseCommand.addFlag("-deleteDatabase");
    deleteDatabaseCommand.addOption("-sourceDB", oracleSID);
    deleteDatabaseCommand.addOption("-sysPassword", sysPassword);

    logger.log(Level.INFO, "The delete database command is: " + deleteDatabaseCommand.buildMasked());
    return InstallerPluginHelper.runCommand(deleteDatabaseCommand.buildAsList());

  }

  /**
   * Prompt's for password.
   * @param password
   */
  private String promptForPassword(PasswordVariable password) {
    String passwordValue = null;
    boolean isStaticMode = true;
    // The prompt runs with its first argument set to false and up to 3 attempts, and its result is
    // returned directly.
    int retryNumber = 3;
    try {
      passwordValue = password.promptForPassword(!isStaticMode, retryNumber);
    }
    catch (IOException | ValidationException e) {
      // Both kinds of failure are logged, reported through ExceptionManager, and then the
      // application is shut down with FAILURE. If shutdown returns, null is handed back to the
      // caller.
      if (e instanceof IOException) {
        logger.log(Level.SEVERE, String.format("Failed to prompt for %s variable", password.getTagID()), e);
      }
      else if (e instanceof ValidationException) {
        logger.log(Level.SEVERE, String.format("Password confirmation was not successful for %s variable", password.getTagID()));
      }
      ExceptionManager.advise(new DefaultErrorMessage(e));
      Application.getInstance().shutdown(Application.CommonExitStatus.FAILURE);
    }
    return passwordValue;
  }

  /**
   * Enum class for Create Database Jobs.
   */
  public static enum CreateDatabaseJobs {
    /**
     * Enum member to create database job.
     */
    CREATE_DATABASE;

    /**
     * Parse the provided job name and get it into CreateDatabaseJob
     * @param job
     * @return
     */
    public static CreateDatabaseJobs parse(String job) {
      CreateDatabaseJobs createDatabaseJobs = null;
      // Uppercasing here lets parse accept any letter case. valueOf then matches only an exact
      // constant name, so Create_Database becomes CREATE_DATABASE.
      String jobName = job.toUpperCase();

      if (jobName != null) {
        try {
          // valueOf throws for a name that is not a constant. The catch logs it and parse returns
          // null, which execImpl and revert turn into FAILED.
          createDatabaseJobs = CreateDatabaseJobs.valueOf(jobName);
        }
        catch (Exception e) {
          logger.log(Level.INFO, "Job " + job + " definition not found at CreateDatabaseJobs.", e);
        }
      }

      return createDatabaseJobs;
    }
  }
}
