package oracle.install.ivw.common.driver.job.plugin.deploydbgoldimage;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.GroupPrincipal;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.UserPrincipal;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.pilot.bean.ExecutionInfo;
import oracle.install.commons.pilot.bean.ExecutionResult;
import oracle.install.commons.pilot.bean.InputStreamHandlingType;
import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.JobStatus;
import oracle.install.commons.pilot.engine.Channel;
import oracle.install.commons.pilot.engine.CommandExecutionEngine;
import oracle.install.commons.pilot.util.PathProvider;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.Resource;
import oracle.install.commons.util.progress.Status;
import oracle.install.driver.oui.DriverConstants;
import oracle.install.ivw.common.bean.DeployDBGoldImageSettings;
import oracle.install.ivw.common.resource.PluginErrorCode;
import oracle.install.ivw.common.util.CommandBuilder;
import oracle.install.ivw.common.util.InstallerPluginHelper;
import oracle.install.library.util.FileInfo;
import oracle.install.library.util.InstallDataDrivenJob;
import oracle.install.library.util.InventoryInfo;
import oracle.install.library.util.MachineInfo;

/**
 * This class is the implementation of the Deploy DB Image blackbox.
 * It is an installer plug-in that can perform blackbox 
 * installation and configuration tasks. Each instance of this class
 * represents one installation or configuration task and is also responsible 
 * for implementing the 'revert' operation for the task. 
 * 
 * The job unzips a database gold image into a new or empty Oracle home.
 * Missing parents of the Oracle home are created with the source home owner and group.
 */
public class DeployDBGoldImageJob
               extends InstallDataDrivenJob<DeployDBGoldImageSettings, Boolean>{

  private static final Logger logger = Logger.getLogger(DeployDBGoldImageJob.class.getName());

  /**
   * Used by scriptExecutor to look up the message shown before running root scripts.
   */
  private Resource stringResource = Application.getInstance()
                                               .getResource(DriverConstants.STRING_RESOURCE_BUNDLE_NAME);

  public DeployDBGoldImageJob(JobContext jobContext,
                              JobStatus jobStatus,
                              String description) {
      super(jobContext, jobStatus, description);
  }

  /**
   * This method retries the current Job when invoked.
   * 
   * @throws Exception
   */
  public void retry() throws Exception {
      call();
  }


 /**
  * Enum implementation to ensure the jobs defined below which are instances that
  * represent one installation or configuration task.
  */
  public enum DeployDBGoldImageJobs {

      // Jobs
      CREATE_LOCATIONS,
      SETUP_SOFTWARE,
      RUN_ORAINST_SCRIPT,
      RUN_ROOTSCRIPT;


      /**
       * Retrieves the DeployDBGoldImageJobs corresponding to
       * <code>String job</code>
       * 
       * @param job The mapped String value
       * @return Corresponding type of DeployDBGoldImageJobs
       */
      public static DeployDBGoldImageJobs parse(String job) {
          DeployDBGoldImageJobs deployDBGoldImageJobs = null;
          String jobName = job.toUpperCase();

          if (jobName != null) {
              try {

                  // valueOf matches constant names exactly. Job ids must therefore equal a
                  // constant name once upper-cased, and an unknown id is logged and returned as
                  // null rather than thrown.
                  deployDBGoldImageJobs = DeployDBGoldImageJobs.valueOf(jobName);

              } catch (Exception e) {
                  logger.log(Level.INFO,
                             "Job " + job + " definition not found at DeployDBGoldImageJobs.",
                             e);
              }

          }

          return deployDBGoldImageJobs;
      }

   }

  /**
   * This method can be used to check whether this Job instance can be run
   * because the underlying installation / configuration is already available
   * OR if this job is NOT relevant for the current environment. If it does not make
   * sense to run this Job then we return false.
   * 
   * @return True if this Job instance can be run.
   *         False if this Job instance cannot be run.
   */
  @Override
  public boolean canRunJob() {

    try {
          DeployDBGoldImageSettings setupBean = getSetupBean();
          String jobName = getId().toString().toUpperCase();
          DeployDBGoldImageJobs deployDBGoldImageJob =
          DeployDBGoldImageJobs.parse(jobName);

        // Unknown job ids are allowed to run. execImpl then marks them FAILED.
        if (deployDBGoldImageJob == null) {
            return true;
        }

        switch (deployDBGoldImageJob) {
          case RUN_ORAINST_SCRIPT:

            // orainstRoot.sh is needed only when a new inventory is being created, so the job is
            // skipped when one already exists.
            if (InventoryInfo.getInstance().isInventoryExist()){
              logger.log(Level.INFO, "Inventory exists then skipping oraInst script job.");
                return false;
            }
           // Reached by fall-through when no inventory exists, so RUN_ORAINST_SCRIPT runs in that
           // case.
           default:
            return true;	
        }

    } catch (Exception e) {
        logger.log(Level.WARNING, "Exception occured in canRunJob method for DeployDBGoldImageJob", e);
        // Any error while deciding causes the job to be skipped rather than run.
        return false;
        }
    }


    /**
     * This method checks the existence of the source Oracle Database gold image and prepares the
     * target Oracle home for unzipping the image.
     * An existing target Oracle home must be an empty directory.
     * When running as local user, a missing target Oracle home is created by the executing user.
     * Otherwise the missing directories are created and assigned to the source home owner and group.
     * Later the job calls unzip command to unzip the content to the target Oracle home.
     *
     * @param setupBean DeployDBGoldImageSettings input
     * @return Status of the unzip operation.
     * @throws ValidationException,Exception 
     */

     private Status createLocationsJob(DeployDBGoldImageSettings setupBean) throws ValidationException, Exception {
        String imagePath = setupBean.getGoldImagePath();
        String targetHome = setupBean.getOracleHome();
        String sourceHomeOwner = setupBean.getSourceHomeOwner();
        String sourceHomeGroup = setupBean.getSourceHomeGroup();
        boolean isAsLocalUser = setupBean.isAsLocalUser();
        File targetHomeFile = null;
        
        // Responsible for unzipping the database gold image to Oracle home.
        // Firstly Installer validates the gold image location
       
        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
          throw new ValidationException(PluginErrorCode.DEPLOY_DB_GOLDIMAGE_IMAGE_PATH_NOT_EXISTS,new Object[] {imagePath});
        }

        if(targetHome != null && !targetHome.isEmpty()){
            targetHomeFile = new File(targetHome);
        }
        //If home exists test if it is empty.
        if (targetHomeFile != null && targetHomeFile.exists()) {
         
         if (!targetHomeFile.isDirectory()) {
             throw new ValidationException(PluginErrorCode.DEPLOY_DB_GOLDIMAGE_TARGET_HOME_NOT_DIRECTORY,
                                           new Object[] { targetHome });
         }
         // Any entry, including hidden files, makes the home count as non-empty. An existing empty
         // directory is reused as it is, with no owner or group change.
         if (targetHomeFile.list().length != 0) {
             throw new ValidationException(PluginErrorCode.DEPLOY_DB_GOLDIMAGE_TARGET_HOME_NOT_EMPTY,
                                           new Object[] { targetHome });
         }

        } else {
            // Create target home as execution user.
            if (isAsLocalUser) {

                // Directory mode will have the umask applied.
                targetHomeFile.mkdirs();
                targetHomeFile.mkdir();
            } else {
              try{
                // Create each missing directory of the target home and assign it to the
                // source home owner and group.
                
                UserPrincipalLookupService lookupService = FileSystems.getDefault().getUserPrincipalLookupService();
                UserPrincipal userPrincipal = lookupService.lookupPrincipalByName(sourceHomeOwner);
                GroupPrincipal groupPrincipal = lookupService.lookupPrincipalByGroupName(sourceHomeGroup);
                String lastExistingParent = FileInfo.getLastExistingParent(targetHome); 
                logger.log(Level.INFO,"lastExistingParent: "+lastExistingParent); 
                // Relies on the returned parent being a literal prefix of targetHome. For example,
                // a target of /u01/app/db/home1 whose last existing parent is /u01/app leaves
                // "/db/home1" as the part still to create.
                String missing = targetHome.substring(lastExistingParent.length()); 
                logger.log(Level.INFO,"Missing: "+missing); 
                String[] tokens = missing.split(File.separator);

                // Each token is created under the directory made just before it, so ownership is
                // applied top down and every new level already has the right owner before its
                // child is made.
                String auxPath = lastExistingParent;
                // Create the remaining missing directories. To set the group and owner, will have to use java instead of command line

                for (String token : tokens) {
                    // The missing part starts with a separator, so its first token is empty and
                    // names the existing parent, whose owner and group stay as they are.
                    if (token.isEmpty()) {
                        continue;
                    }
                    logger.log(Level.INFO,"Token: "+token);
                    File nextDir = new File(auxPath, token);
                    nextDir.mkdir();
                    // The owner is set before the group. This branch runs only when not deploying
                    // as the local user, since changing a file's owner normally needs root
                    // privileges.
                    Files.setOwner(nextDir.toPath(), userPrincipal);
                    // NOFOLLOW_LINKS sets the group on the directory entry itself, not on the
                    // target of a link.
                    Files.getFileAttributeView(nextDir.toPath(),
                  PosixFileAttributeView.class,
                  LinkOption.NOFOLLOW_LINKS).setGroup(groupPrincipal);

                    auxPath = nextDir.getAbsolutePath();

                 }
               }  catch (IOException ioException) {
                logger.log(Level.WARNING, "An error occured while trying to create the target Oracle home path with localUser set to: " +
                  isAsLocalUser);
                throw ioException;
               }
            }

        }

        String unzipPath = null;
        // The target home has already been created at this point, so a missing unzip leaves those
        // directories behind. Reverting CREATE_LOCATIONS removes them.
        Path unzipFilePath = PathProvider.getCommandFullPath("unzip");
        // Responsible for unzipping the database gold image to Oracle home.
        // Firstly Installer validates the unzip command
        if (unzipFilePath != null) {
            unzipPath = unzipFilePath.toString();
        } else {
            throw new ValidationException(PluginErrorCode.DEPLOY_DB_GOLDIMAGE_UNZIP_NOT_EXISTS, new Object[] {});
        }

        CommandBuilder unzipCommand = new CommandBuilder(unzipPath);
        // -q suppresses per-file output. -d names the extraction directory and must follow the
        // archive path.
        unzipCommand.addFlag("-q");
        unzipCommand.addFlag(imagePath);
        unzipCommand.addFlag("-d");
        unzipCommand.addFlag(targetHome);
        // Extraction runs as the source home owner unless deploying as the local user, so the
        // extracted files belong to that account.
        return InstallerPluginHelper.runCommandAsUser(unzipCommand.buildAsList(),sourceHomeOwner,isAsLocalUser);
    }
    /**
     * This method validates the version of the product like 19c, 21c, 23ai to run the setup software job
     *
     * @param setupBean DeployDBGoldImageSettings input
     * @return Status of the setup software operation.
     * @throws ValidationException,Exception 
     */

    private Status setupSoftwareJob(DeployDBGoldImageSettings setupBean) throws ValidationException,Exception {

        // Runs runInstaller in silent mode to register the home with the central inventory
        Status status = Status.INPROGRESS;
        // The installer options for setupDBHome depend on the major version.
        int majorVersionNumber = Integer.parseInt(setupBean.getVersion());
        String targetHome = setupBean.getOracleHome();
        String osdbaGroup = setupBean.getOsdbaGroup();
        String osoperGroup = setupBean.getOsoperGroup();
        String osbackupdbaGroup = setupBean.getOsbackupdbaGroup();
        String osdgdbaGroup = setupBean.getOsdgdbaGroup();
        String oskmdbaGroup = setupBean.getOskmdbaGroup();
        String osracdbaGroup = setupBean.getOsracdbaGroup();
        String oracleBase = setupBean.getOracleBase();
        String inventoryLocation = setupBean.getInventoryLocation();
        List<String> clusterNodes = setupBean.getClusterNodes();
        boolean isInventoryExisting = InventoryInfo.getInstance().isInventoryExist();
        // Only the bean is updated, not the local variable. The commands below pass the inventory
        // location only when no inventory exists, so the stale local value is never sent.
        if (isInventoryExisting ) {
              setupBean.setInventoryLocation(InventoryInfo.getInstance().getDefaultInventoryLoc());
        }
        logger.log(Level.INFO, "Inventory exists is: " + isInventoryExisting);
        // if inventory does not exist , need to create inventory and update setup bean appropriately.
        if (!isInventoryExisting && (inventoryLocation == null || inventoryLocation.isEmpty())) {
                // if inventory location and is not present, then calculate a default inventory parent
                String inventoryPath = "oraInventory";
                // With no inventory and no location given, the inventory goes next to the Oracle
                // base. For example, an Oracle base of /u01/app/oracle gives
                // /u01/app/oraInventory.
                Path oracleBasePath = Paths.get(oracleBase);
                Path parentOracleBasePath = oracleBasePath.getParent();
                // If the parent is null, it might be a root path
                if (parentOracleBasePath == null) {
                    logger.log(Level.INFO, "The provided Oracle base does not have a parent directory."+oracleBase );
                }
                // The inventory location is oraInventory next to the Oracle base
                Path newInventoryPath = parentOracleBasePath.resolve(inventoryPath);
                inventoryLocation= newInventoryPath.toString(); 
                // Stored back in the bean so that a later read of the inventory location, such as
                // the one in runOraInstScript, finds orainstRoot.sh in the directory computed
                // here.
                setupBean.setInventoryLocation(inventoryLocation);
              
        }
 
      String installEdition = setupBean.getDbEdition();
      // Versions 19 to 22 get the legacy INSTALL_DB_SWONLY response options, 23 and above get
      // -setupDBHome, and anything below 19 is rejected. getVersion must hold a bare major number
      // such as "19" or "23"; a value like "19.3" makes parseInt above throw NumberFormatException
      // before any command is built.
      String runInstallerScript = "runInstaller";
      File runInstallerFile = new File(targetHome, runInstallerScript);
      // build installer command based on the version and pass in the required parameters to run
      // the installer
		// check the version >= 19c and less than 23ai -use backward installer options
      if (majorVersionNumber >= DeployDBGoldImageConstants.DATABASE_19_VERSION && majorVersionNumber < DeployDBGoldImageConstants.DATABASE_23_VERSION)
      {
          CommandBuilder setupDbHomeCommand23Backwards = new CommandBuilder(runInstallerFile.getAbsolutePath());
          setupDbHomeCommand23Backwards.addLegacyOption("oracle.install.option", "INSTALL_DB_SWONLY");
          setupDbHomeCommand23Backwards.addFlag("-silent");
          setupDbHomeCommand23Backwards.addLegacyOption("oracle.install.db.DBA_GROUP", osdbaGroup);
          setupDbHomeCommand23Backwards.addLegacyOption("oracle.install.db.BACKUPDBA_GROUP",osbackupdbaGroup);
          setupDbHomeCommand23Backwards.addLegacyOption("oracle.install.db.DGDBA_GROUP", osdgdbaGroup);
          setupDbHomeCommand23Backwards.addLegacyOption("oracle.install.db.KMDBA_GROUP", oskmdbaGroup);
          setupDbHomeCommand23Backwards.addLegacyOption("oracle.install.db.OSRACDBA_GROUP",  osracdbaGroup);
          setupDbHomeCommand23Backwards.addLegacyOption("oracle.install.db.OPER_GROUP",  osoperGroup);
          setupDbHomeCommand23Backwards.addLegacyOption("ORACLE_BASE", oracleBase);
          setupDbHomeCommand23Backwards.addLegacyOption("oracle.install.db.InstallEdition",  installEdition);
            // Add CLUSTER_NODES only if more than one cluster node is provided
            if (clusterNodes != null && !clusterNodes.isEmpty() && clusterNodes.size() > 1) {
                setupDbHomeCommand23Backwards.addLegacyOption("oracle.install.db.CLUSTER_NODES",  String.join(",", clusterNodes));

            }
          // Pass the inventory location only when no inventory exists
            if (!isInventoryExisting ) {
              setupDbHomeCommand23Backwards.addLegacyOption("INVENTORY_LOCATION", inventoryLocation);
             }
           // Prerequisite checks are skipped in both command forms.
           setupDbHomeCommand23Backwards.addFlag("-skipPrereqs"); 
          logger.log(Level.INFO,"The setup software command is: "+setupDbHomeCommand23Backwards.build());
            return InstallerPluginHelper.runCommand(setupDbHomeCommand23Backwards.buildAsList());

      } else if (majorVersionNumber >= DeployDBGoldImageConstants.DATABASE_23_VERSION)
         { // 23 onwards use the setupDBHome options
            CommandBuilder setupDbHomeCommand23Onwards = new CommandBuilder(runInstallerFile.getAbsolutePath());
            setupDbHomeCommand23Onwards.addFlag("-setupDBHome");
            setupDbHomeCommand23Onwards.addFlag("-silent");
            setupDbHomeCommand23Onwards.addOption("-OSDBA", osdbaGroup);
            setupDbHomeCommand23Onwards.addOption("-OSBACKUPDBA",osbackupdbaGroup);
            setupDbHomeCommand23Onwards.addOption("-OSDGDBA", osdgdbaGroup);
            setupDbHomeCommand23Onwards.addOption("-OSKMDBA", oskmdbaGroup);
            setupDbHomeCommand23Onwards.addOption("-OSRACDBA",  osracdbaGroup);
            setupDbHomeCommand23Onwards.addOption("-OSOPER",  osoperGroup);
            setupDbHomeCommand23Onwards.addOption("-ORACLE_BASE", oracleBase);
            setupDbHomeCommand23Onwards.addOption("-installEdition",  installEdition);
            // don't add inventorylocation if inventory exists
            if (!isInventoryExisting ) {
              setupDbHomeCommand23Onwards.addOption("-INVENTORY_LOCATION", inventoryLocation);
            }

            setupDbHomeCommand23Onwards.addFlag("-skipPrereqs"); 
            // Add the cluster nodes only if more than one cluster node is provided
            if (clusterNodes != null && !clusterNodes.isEmpty() && clusterNodes.size() > 1) {
              setupDbHomeCommand23Onwards.addOption("-clusterNodes",  String.join(",", clusterNodes));
            }

            logger.log(Level.INFO,"The setup software command is: "+setupDbHomeCommand23Onwards.build());
            return InstallerPluginHelper.runCommand(setupDbHomeCommand23Onwards.buildAsList());

      } else {
        status = Status.FAILED;
          throw new ValidationException(PluginErrorCode.DEPLOY_DB_GOLDIMAGE_VERSION_NOT_SUPPORTED,
                                        new Object[] { majorVersionNumber });
    
        }


    }

    /**
     * Runs detachHome.sh from inside the Oracle home on the local node only. The script must still
     * exist, so SETUP_SOFTWARE has to be reverted before CREATE_LOCATIONS deletes the home.
     */
    private Status deinstallSoftwareJob(DeployDBGoldImageSettings setupBean) throws ValidationException,Exception {

        // Runs detachHome on the local node as part of revert
  
        String targetHome = setupBean.getOracleHome();
        String detachHomeLocation = targetHome + File.separator + "oui" + File.separator + "bin" + File.separator + "detachHome.sh";
        CommandBuilder detachHomeCommand = new CommandBuilder(detachHomeLocation);
        logger.log(Level.INFO,"The detachHome command is: "+detachHomeCommand.build());
        return InstallerPluginHelper.runCommand(detachHomeCommand.buildAsList());

    }

    /**
     * This method reverts the unzip operation by deleting the Oracle home location recursively
     * on the local node and on the remote cluster nodes.
     *
     * @param setupBean DeployDBGoldImageSettings input
     * @return Status of the revert unzip operation.
     * @throws ValidationException,Exception 
     */
    private Status deleteLocationsJob(DeployDBGoldImageSettings setupBean) throws ValidationException, Exception {
        Status status = Status.REVERT_INPROGRESS;
        Path rmPath = PathProvider.getCommandFullPath("rm");
        String targetLocation = setupBean.getOracleHome();
        
        if (rmPath != null) {
            CommandBuilder removeLocationsCommand = new CommandBuilder(rmPath.toString());
            removeLocationsCommand.addFlag("-rf");
            removeLocationsCommand.addFlag(targetLocation);
            // The overall status starts with the local rm result. A failed remote delete forces
            // FAILED, but a successful remote delete never hides a local failure.
            status = InstallerPluginHelper.runCommand(removeLocationsCommand.buildAsList());

            List<String> clusterNodes = setupBean.getClusterNodes();
            String localNode = MachineInfo.getInstance().getLocalMachineName();
            // Remove the Oracle home on the remote cluster nodes as well
            if (clusterNodes != null && !clusterNodes.isEmpty()) {
                for (String clusterNode : clusterNodes) {
                    // The name is compared case-insensitively to skip the local node, whose home
                    // the local rm has already removed.
                    boolean isLocalNode = clusterNode.equalsIgnoreCase(localNode);

                    if (!isLocalNode) {
                        boolean removeRecursive = true;
                        boolean isDirRemovedSuccessful = FileInfo.deleteRemoteDir(targetLocation,clusterNode ,removeRecursive);
                        
                        if (!isDirRemovedSuccessful ) {
                            logger.log(Level.INFO,"Failed to remove the Oracle home location in node: "+clusterNode );
                            status = Status.FAILED;
                        } 

                    }
                }
            }
        } else {
            throw new ValidationException(PluginErrorCode.DEPLOY_DB_GOLDIMAGE_RM_PATH_NOT_EXISTS, new Object[] {});
        }

        return status;
    }

    private Status runOraInstScript(DeployDBGoldImageSettings setupBean) throws Exception{

      // orainstRoot.sh is looked up under the bean's inventory location, which setupSoftwareJob
      // may have filled in.
      return scriptExecutor(setupBean,setupBean.getInventoryLocation() + File.separator + "orainstRoot.sh");

    }

    private Status runRootScript(DeployDBGoldImageSettings setupBean) throws Exception  {

      return scriptExecutor(setupBean,setupBean.getOracleHome() + File.separator + "root.sh");
    }

    private Status runDetachHomeOnRemoteNodes(DeployDBGoldImageSettings setupBean) throws Exception{

      // The path starts with a separator and is joined to the Oracle home later. For example,
      // /u01/app/db/home1 gives /u01/app/db/home1/oui/bin/detachHome.sh.
      String detachHomeLocation = File.separator + "oui" + File.separator + "bin" + File.separator + "detachHome.sh";
      List<String> clusterNodes = setupBean.getClusterNodes();
      // One listed node is the local node, which deinstallSoftwareJob already detached. Remote
      // work is needed only when more than one node is listed.
      if(clusterNodes != null && clusterNodes.size() > 1) {
        return detachHomeExecutor(setupBean,detachHomeLocation);
    }
      logger.log(Level.INFO,"No remote nodes to detach the home: "+clusterNodes);
      return Status.SUCCEEDED;

    }

    private Status detachHomeExecutor(DeployDBGoldImageSettings setupBean,String detachHomeScript) throws Exception {
      Status status = Status.REVERT_INPROGRESS;
      boolean succeeded = true;
      ExecutionResult executionResult = new ExecutionResult();
      CommandExecutionEngine.CommandExecutionSettings executionSettings = new CommandExecutionEngine.CommandExecutionSettings();

      String targetHome = setupBean.getOracleHome();
      File scriptFile = new File(targetHome,detachHomeScript );
	    CommandBuilder detachHomeCommand = new CommandBuilder(scriptFile.getAbsolutePath());

      List<String> clusterNodes = setupBean.getClusterNodes();
      logger.log(Level.INFO,"Cluster nodes: "+clusterNodes);
      // The local node was already detached, run only on the remote nodes
      if (clusterNodes.contains(MachineInfo.getInstance().getLocalMachineName())) {
          clusterNodes.remove(MachineInfo.getInstance().getLocalMachineName());
          logger.log(Level.INFO,"Cluster nodes for detachHome: "+clusterNodes);
      }

      executionSettings.setArgs(null);
      executionSettings.setCommand(detachHomeCommand.build());
      executionSettings.setNodes(clusterNodes);
      executionSettings.setAuthenticationType(ExecutionInfo.AuthenticationType.PASSWORD);
      executionSettings.setSshKeyFile(null);
      executionSettings.setSSHKeyPassphrase(null);
      // Nodes are handled one after another, not in parallel.
      executionSettings.setRunParallel(false);
      CommandExecutionEngine executor = new CommandExecutionEngine();
      Map<String, ExecutionResult> result = executor.execute(executionSettings, executionResult);
      logger.log(Level.INFO,"Result is empty: "+result.isEmpty());
      if (result != null && !result.isEmpty()) {

          for (String node : result.keySet()) {
              executionResult = result.get(node);
              logger.log(Level.INFO,"Execution result is success: "+executionResult.isSuccess());
              logger.log(Level.INFO,"Execution for node: "+node+result.get(node));

              // A node counts as successful only when the engine reports success and the script's
              // exit code is 0.
              if (executionResult != null && executionResult.isSuccess()) {
                  int exitCode = executionResult.getExitCode();
                  logger.log(Level.INFO,"Status::"+exitCode);
                  // A failure on an earlier node stands, whatever the later nodes report.
                  if (exitCode != 0) {
                      succeeded = false;
                      logger.log(Level.INFO,"DetachHome exit code: is: " + exitCode);
                  }
              } else {
                  succeeded = false;
              }
          }
      }

  if (succeeded) {
      status = Status.SUCCEEDED;
   } else {
     logger.log(Level.INFO,"DetachHome job failed");
     status = Status.FAILED;
   }
   return status;
}

    private Status scriptExecutor(DeployDBGoldImageSettings setupBean,String script) throws Exception {
        Status status = Status.INPROGRESS;
        boolean succeeded = true;
        stringResource.getString("OUISetupDriver.configScriptExecution.startMessage",
                                  "Configuration scripts generated by the Installer needs to be run as a privileged user"
                                  + " (root). Installer will run the these scripts using the privileged user credentials"
                                  + " provided earlier.");

        ExecutionResult executionResult = new ExecutionResult();
        CommandExecutionEngine.CommandExecutionSettings executionSettings =
          new CommandExecutionEngine.CommandExecutionSettings();

        File scriptFile = new File(script);
        CommandBuilder scriptCommand = new CommandBuilder(scriptFile.getAbsolutePath());
        scriptCommand.addFlag("-silent");

        List<String> clusterNodes = setupBean.getClusterNodes();
        logger.log(Level.INFO,"Cluster nodes: "+ clusterNodes);
        // With no cluster nodes given, the script runs on the local machine only.
        if (clusterNodes == null || clusterNodes.isEmpty()) {
                // Create a new list and add the local node to it
            clusterNodes = new ArrayList<>();
            clusterNodes.add(MachineInfo.getInstance().getLocalMachineName());
            logger.log(Level.INFO,"Cluster nodes with local node: "+clusterNodes);
        }

        executionSettings.setArgs(null);
        executionSettings.setCommand(scriptCommand.build());
        executionSettings.setNodes(clusterNodes);
        executionSettings.setAuthenticationType(ExecutionInfo.AuthenticationType.PASSWORD);
        executionSettings.setSshKeyFile(null);
        executionSettings.setSSHKeyPassphrase(null);
        executionSettings.setRunParallel(false);
        String rootPassword = setupBean.getRootPassword() == null ? null : new String(setupBean.getRootPassword());
        executionSettings.setPassword(rootPassword);

        // DIRECT_FLUSH passes the stdin map entries to the remote command as its prompts appear.
        executionSettings.setInputStreamHandlingType(InputStreamHandlingType.DIRECT_FLUSH);

         // Prompt and password mapping
        // If you need to provide additional input streams, add entries to this map
        Map<String, String> promptToPasswordMap = new LinkedHashMap<>();
        if (rootPassword != null && !rootPassword.isEmpty()) {   
            promptToPasswordMap.put("Password:", rootPassword);
        }

        executionSettings.setStdin(promptToPasswordMap);
        // Specify the type of channel to be used.
        executionSettings.setConfigMode(Channel.ChannelMode.ROOT);
        executionSettings.setSudoPath(null);
        executionSettings.setRunAsUser("root");

        CommandExecutionEngine executor = new CommandExecutionEngine();
        Map<String, ExecutionResult> result = executor.execute(executionSettings, executionResult);
        logger.log(Level.INFO,"Result is empty: "+result.isEmpty());
        if (result != null && !result.isEmpty()) {

            for (String node : result.keySet()) {
                executionResult = result.get(node);
                logger.log(Level.INFO,"Execution result is success: "+executionResult.isSuccess());
                logger.log(Level.INFO,"Execution for node: "+node+result.get(node));

                if (executionResult != null && executionResult.isSuccess()) {
                    int exitCode = executionResult.getExitCode();
                    logger.log(Level.INFO,"Status::"+exitCode);
                    // A failure on an earlier node stands, whatever the later nodes report.
                    if (exitCode != 0) {
                        succeeded = false;
                        logger.log(Level.INFO,"Rootscript exit code: is: " + exitCode);
                    }
                } else {
                    succeeded = false;
                }
            }
        }

        if (succeeded) {
            status = Status.SUCCEEDED;
        } else {
            logger.log(Level.INFO,"Rootscript job failed");
            status = Status.FAILED;
        }
        return status;
    }

    /**
     * This method takes care of executing this Job instance
     * 
     * @return always TRUE; the outcome of the task is reported through the job status
     * @throws Exception
     */
    @Override
  public Boolean execImpl() throws Exception {

        // If a job method throws, the exception propagates and the final setStatus is never
        // reached, so the status stays INPROGRESS.
        Status status = Status.INPROGRESS;
        // Update the status to INPROGRESS
        setStatus(status);

        DeployDBGoldImageSettings setupBean = getSetupBean();
        String jobName = getId().toString().toUpperCase();

        logger.log(Level.INFO,(String.format("\n---------- START OF JOB %s ----------\n",jobName)));
        DeployDBGoldImageJobs deployDBGoldImageJob =
        DeployDBGoldImageJobs.parse(jobName);

        // Check whether the job exists or not.
        if (deployDBGoldImageJob != null) {
            logger.log(Level.INFO,"Processing job: " + jobName + ".");

          switch (deployDBGoldImageJob) {

            case RUN_ORAINST_SCRIPT:
                status = runOraInstScript(setupBean);
                break;
            case CREATE_LOCATIONS:
                status = createLocationsJob(setupBean);
                break;

            case SETUP_SOFTWARE:
                status = setupSoftwareJob(setupBean);
                break;
            case RUN_ROOTSCRIPT:
                status = runRootScript(setupBean);
                break;
            default:
                break;
            }
        } else {
            // A job id that matches no constant is reported as FAILED.
            status = Status.FAILED;
        }

        logger.log(Level.INFO,(String.format("\n---------- END OF JOB %s ----------\n",
                            jobName)));
        // Update the status with the job result
        setStatus(status);
        return true;
    }
    /**
     * This method takes care of reverting the underlying installation or
     * configuration operations that were done by this Job.
     * 
     * @return always true; the outcome of the revert is reported through the job status
     * @throws Exception
     */
    public boolean revert() throws Exception {
        Status status = Status.REVERT_INPROGRESS;

        // Update the status to REVERT_INPROGRESS
        setStatus(status);


        String jobName = getId().toString().toUpperCase();
        logger.log(Level.INFO,"Reverting job : " + jobName); 

        logger.log(Level.INFO,(String.format("\n---------- START OF JOB %s ----------\n",
                            jobName)));
        DeployDBGoldImageSettings setupBean =
        getSetupBean();
        DeployDBGoldImageJobs deployDBGoldImageJob =
        DeployDBGoldImageJobs.parse(jobName);

        // Check whether the job exists or not.
        if (deployDBGoldImageJob != null) {
            logger.log(Level.INFO,"Processing job: " + jobName + ".");

            switch (deployDBGoldImageJob) {
            case RUN_ORAINST_SCRIPT:
            case RUN_ROOTSCRIPT:
                // Scripts run as root are not reverted.
            break;
            case CREATE_LOCATIONS:
                status = deleteLocationsJob(setupBean);
            break;
            case SETUP_SOFTWARE:
                status = deinstallSoftwareJob(setupBean);
                // Remote nodes are detached only after the local detach succeeded. Otherwise the
                // local failure is the reported status.
                if(status == Status.SUCCEEDED) {
                      status = runDetachHomeOnRemoteNodes(setupBean);
                }
            break;

            default:
                        logger.log(Level.FINE,"Job not found: " + jobName);
                        break;
                    }
                } else {
                    // A job id that matches no constant is reported as FAILED during revert as
                    // well.
                    status = Status.FAILED;
                }

                logger.log(Level.INFO,(String.format("\n---------- END OF JOB %s ----------\n",
                                    jobName)));
                // Update the status with the revert result
                setStatus(status);
                return true;
    }

}
