/*
 * Builds the gold image deployment settings bean for a job run and hands it to the job through
 * setSetupBean. On a first run, execImpl fills a new bean from the job context's global variables
 * through initializeSettings. initializeSettings lets computeOsGroups fill in the OS group names,
 * records the Oracle home's owner and group, and splits the cluster node list. Every lookup goes
 * through getValueFromMap, which turns a missing or empty variable into null. When retry has set
 * isResume, execImpl instead reloads the last checkpointed bean and restores only the root
 * password.
 */
package oracle.install.ivw.common.driver.job.plugin.deploydbgoldimage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.GroupPrincipal;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.UserPrincipal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.JobStatus;
import oracle.install.commons.pilot.bean.VariableSettings;
import oracle.install.commons.util.progress.Status;
import oracle.install.ivw.common.bean.DeployDBGoldImageSettings;
import oracle.install.library.util.InstallDataDrivenJob;
import oracle.install.library.util.InventoryInfo;
import oracle.install.library.util.PluginHelper;

public class InitializeJob extends InstallDataDrivenJob<DeployDBGoldImageSettings, Boolean> {

  private static final Logger logger = Logger.getLogger(InitializeJob.class.getName());

  /**
   * Set only by retry, and never cleared; it decides whether execImpl reloads the checkpointed
   * bean or builds a fresh one.
   */
  private boolean isResume = false;

  public InitializeJob(JobContext jobContext, JobStatus jobStatus, String description) {
    super(jobContext, jobStatus, description);
  }

  /**
   * Marks the job as resumed before running it again through call, so from now on execImpl takes
   * the checkpoint branch.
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
    DeployDBGoldImageSettings setupBean = null;

    if (isResume) {
      setupBean =
          PluginHelper.getLastCheckpointSetupBeanObject(jobContext,
              DeployDBGoldImageSettings.class);
      // The checkpoint leaves the root password out, so the root scripts take it from the variable.
      setupBean.setRootPassword(getValueFromMap(jobContext.getGlobalVariableMap(), "ROOT_USER_PASSWORD").toCharArray());
    } else {
      // First attempt to run this job
      setupBean = new DeployDBGoldImageSettings();

      initializeSettings(setupBean);
    }

    // Set the setupBean in job
    setSetupBean(setupBean);

    logger.log(Level.INFO, String.format("\n---------- END OF JOB %s ----------\n", jobName));
    setStatus(Status.SUCCEEDED);

    return null;
  }

  /**
   * Fills the bean in a fixed order. Account and group variables come first, so computeOsGroups
   * can see which group variables were left empty. Then come the image and database settings, the
   * running user, the home's ownership and finally the cluster nodes.
   */
  private void initializeSettings(DeployDBGoldImageSettings setupBean) throws Exception {
    logger.log(Level.INFO, "in initializeSettings");
    JobContext jobContext = getJobContext();

    // get all global variables
    Map<String, VariableSettings> globalVariables = jobContext.getGlobalVariableMap();

    // account variable
    setupBean.setOracleHome(getValueFromMap(globalVariables, "ORACLE_HOME"));
    setupBean.setOracleHomeName(getValueFromMap(globalVariables, "ORACLE_HOME_NAME"));
    setupBean.setOracleBase(getValueFromMap(globalVariables, "ORACLE_BASE"));
    setupBean.setOskmdbaGroup(getValueFromMap(globalVariables, "OSKMDBA_GROUP"));
    setupBean.setOsdbaGroup(getValueFromMap(globalVariables, "OSDBA_GROUP"));
    setupBean.setOsoperGroup(getValueFromMap(globalVariables, "OSOPER_GROUP"));
    setupBean.setOsbackupdbaGroup(getValueFromMap(globalVariables, "OSBACKUPDBA_GROUP"));
    setupBean.setOsracdbaGroup(getValueFromMap(globalVariables, "OSRACDBA_GROUP"));
    setupBean.setOsdgdbaGroup(getValueFromMap(globalVariables, "OSDGDBA_GROUP"));
    computeOsGroups(setupBean);
    
    setupBean.setVersion(getValueFromMap(globalVariables, "VERSION"));
    setupBean.setInventoryLocation(getValueFromMap(globalVariables, "INVENTORY_LOCATION"));
    setupBean.setGoldImagePath(getValueFromMap(globalVariables, "GOLD_IMAGE_PATH"));

    // create db variables
    setupBean.setCreateDatabase(Boolean.parseBoolean(getValueFromMap(globalVariables, "CREATE_DB")));
    setupBean.setGlobalDbName(getValueFromMap(globalVariables, "GLOBAL_DB_NAME"));
    setupBean.setOracleSID(getValueFromMap(globalVariables, "ORACLE_SID"));
    // TOTAL_MEMORY and NUMBER_OF_PDBS must be set and numeric: a missing value reaches
    // Integer.parseInt as null and throws NumberFormatException, which ends the job.
    setupBean.setMemorySize(Integer.parseInt(getValueFromMap(globalVariables, "TOTAL_MEMORY")));
    setupBean.setPdbName(getValueFromMap(globalVariables, "PDB_NAME"));
    setupBean.setNumberOfPdbs(Integer.parseInt(getValueFromMap(globalVariables, "NUMBER_OF_PDBS")));
    setupBean.setStorageType(getValueFromMap(globalVariables, "STORAGE_TYPE"));
    setupBean.setDiskGroupName(getValueFromMap(globalVariables, "DISK_GROUP_NAME"));
    setupBean.setSampleSchema(getValueFromMap(globalVariables, "SAMPLE_SCHEMA"));
    setupBean.setRecoveryArea(getValueFromMap(globalVariables, "RECOVERY_AREA"));
    setupBean.setAutoMemoryMgmt(Boolean.parseBoolean(getValueFromMap(globalVariables, "AUTO_MEMORY_MANAGEMENT")));
    setupBean.setCharSet(getValueFromMap(globalVariables, "CHARACTER_SET"));
    setupBean.setDataLocation(getValueFromMap(globalVariables, "DATAFILE_DEST"));
    setupBean.setDataFileJarLocation(getValueFromMap(globalVariables, "DATAFILE_JAR_LOCATION"));
    // A missing or empty ROOT_USER_PASSWORD comes back from getValueFromMap as null, and
    // toCharArray then throws NullPointerException.
    setupBean.setRootPassword(getValueFromMap(globalVariables, "ROOT_USER_PASSWORD").toCharArray());
    setupBean.setDbcaExtraArgs(getValueFromMap(globalVariables, "DBCA_EXTRA_ARGS"));

    // Only a user named root, compared case-insensitively, is marked as not local; a null or empty
    // user.name keeps the default of true.
    boolean asLocalUser = true;
    String currentUser = System.getProperty("user.name");
    if ( (currentUser != null) && !currentUser.isEmpty() &&
        (currentUser.equalsIgnoreCase("root")) ) {
      asLocalUser = false;
    }
    setupBean.setAsLocalUser(asLocalUser);
    
    // Record owner and group of the Oracle home
    String oracleHome = setupBean.getOracleHome();
    File sourceHomeFile = new File(oracleHome);
    // Ownership is recorded only when the home path exists; otherwise the owner and group stay
    // unset on the bean.
    if (sourceHomeFile.exists()) {
      UserPrincipal sourceHomeOwnerUP = Files.getOwner(sourceHomeFile.toPath());
      String sourceHomeOwner = sourceHomeOwnerUP.getName();
      logger.log(Level.INFO, String.format("Source home owner: %s", sourceHomeOwner));
      setupBean.setSourceHomeOwner(sourceHomeOwner);
      // The POSIX attribute view throws UnsupportedOperationException on file systems that lack
      // it. Links are followed, as for the owner, so a symlinked home gives its target's group.
      GroupPrincipal group = Files.readAttributes(sourceHomeFile.toPath(), PosixFileAttributes.class).group();
      setupBean.setSourceHomeGroup(group.getName());
    }

    // cluster nodes
    VariableSettings clusterNodesVar = globalVariables.get("CLUSTER_NODES");
    // CLUSTER_NODES is read directly rather than through getValueFromMap. Nodes are split on
    // commas, trimmed, and blank entries dropped, so " n1, ,n2 " becomes [n1, n2]. With no value,
    // the cluster node list is never set.
    if (clusterNodesVar != null && !clusterNodesVar.getValue().isEmpty()) {
      logger.log(Level.INFO, String.format("Cluster nodes var: %s", clusterNodesVar.getValue()));
      List<String> clusterNodesList =
          Arrays.asList(clusterNodesVar.getValue().split(","));
      clusterNodesList =
          clusterNodesList.stream().map(String::trim).filter(node -> !node.isEmpty())
              .collect(Collectors.toList());
      logger.log(Level.INFO, "Cluster nodes: " + clusterNodesList);
      setupBean.setClusterNodes(clusterNodesList);
    }
  }

  /**
   * Each of the six group settings that is null or empty falls back to the bean's default name for
   * that role when the OS group list contains it, and otherwise to the running user's primary
   * group. A value given in the variables is kept as is. If getOSGroups returns null, the list
   * stays empty and every unset role takes the primary group.
   */
  private void computeOsGroups(DeployDBGoldImageSettings setupBean) {
    // Get OS groups and set in var
    InventoryInfo invInfo = InventoryInfo.getInstance();
    String[] osGroups = invInfo.getOSGroups();
    ArrayList<String> osGroupsList = new ArrayList<>();
    String primaryGroup = invInfo.getPrimaryGroupOfUser(System.getProperty("user.name"));
    if (osGroups != null) {
      osGroupsList.addAll(Arrays.asList(osGroups));
    }
    logger.log(Level.INFO, "OS groups:" + osGroupsList);

    // Compute OSDBA group
    if (setupBean.getOsdbaGroup() == null || setupBean.getOsdbaGroup().isEmpty()) {
      if (osGroupsList.contains(setupBean.getDefaultOsdbaGroup())) {
        setupBean.setOsdbaGroup(setupBean.getDefaultOsdbaGroup());
      } else {
        setupBean.setOsdbaGroup(primaryGroup);
      }
    }
    logger.log(Level.INFO, "Osdba group set with value:" + setupBean.getOsdbaGroup());

    // Compute OSKMDBA group
    if (setupBean.getOskmdbaGroup() == null || setupBean.getOskmdbaGroup().isEmpty()) {
      if (osGroupsList.contains(setupBean.getDefaultOskmdbaGroup())) {
        setupBean.setOskmdbaGroup(setupBean.getDefaultOskmdbaGroup());
      } else {
        setupBean.setOskmdbaGroup(primaryGroup);
      }
    }
    logger.log(Level.INFO, "Oskmdba group set with value:" + setupBean.getOskmdbaGroup());

    // Compute OSOPER group
    if (setupBean.getOsoperGroup() == null || setupBean.getOsoperGroup().isEmpty()) {
      if (osGroupsList.contains(setupBean.getDefaultOsoperGroup())) {
        setupBean.setOsoperGroup(setupBean.getDefaultOsoperGroup());
      } else {
        setupBean.setOsoperGroup(primaryGroup);
      }
    }
    logger.log(Level.INFO, "Osoper group set with value:" + setupBean.getOsoperGroup());

    // Compute OSBACKUPDBA group
    if (setupBean.getOsbackupdbaGroup() == null || setupBean.getOsbackupdbaGroup().isEmpty()) {
      if (osGroupsList.contains(setupBean.getDefaultOsBackupdbaGroup())) {
        setupBean.setOsbackupdbaGroup(setupBean.getDefaultOsBackupdbaGroup());
      } else {
        setupBean.setOsbackupdbaGroup(primaryGroup);
      }
    }
    logger.log(Level.INFO, "Osbackupdba group set with value:" + setupBean.getOsbackupdbaGroup());
    
    // Compute OSRACDBA group
    if (setupBean.getOsracdbaGroup() == null || setupBean.getOsracdbaGroup().isEmpty()) {
      if (osGroupsList.contains(setupBean.getDefaultOsracdbaGroup())) {
        setupBean.setOsracdbaGroup(setupBean.getDefaultOsracdbaGroup());
      } else {
        setupBean.setOsracdbaGroup(primaryGroup);
      }
    }
    logger.log(Level.INFO, "Osracdba group set with value:" + setupBean.getOsracdbaGroup());
    
    // Compute OSDGDBA group
    if (setupBean.getOsdgdbaGroup() == null || setupBean.getOsdgdbaGroup().isEmpty()) {
      if (osGroupsList.contains(setupBean.getDefaultOsDgdbaGroup())) {
        setupBean.setOsdgdbaGroup(setupBean.getDefaultOsDgdbaGroup());
      } else {
        setupBean.setOsdgdbaGroup(primaryGroup);
      }
    }
    logger.log(Level.INFO, "Osdgdba group set with value:" + setupBean.getOsdgdbaGroup());
  }

  /**
   * Gets the value from globalVariableMap.
   * 
   * @param globalVariables Global variables
   * @param key Key to look for
   * @return Value if it exists and is not empty, else default value
   */
  private String getValueFromMap(Map<String, VariableSettings> globalVariables, String key) {

    String defaultValue = null;
    VariableSettings variable = globalVariables.get(key);

    // An empty value counts as absent, so callers see null both for a missing key and for "".
    return ((variable != null) && !variable.getValue().isEmpty()) ? variable.getValue() : defaultValue;
  }

}
