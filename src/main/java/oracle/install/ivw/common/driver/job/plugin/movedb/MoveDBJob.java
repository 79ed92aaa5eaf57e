/*
 * Runs one step of moving a database into a target home, picking the step from the job's id.
 * execImpl upper-cases getId(), maps it through MoveDBJobs.parse and calls the matching step
 * method, which reads its inputs from the MoveDBSettings bean given by getSetupBean. The steps
 * create or check the target home, unzip an image into it, run the runInstaller -setupDBHomeAs and
 * root.sh found inside it, and run its bin/dbca -moveDatabase, so those last three need the home
 * already populated. canRunJob admits the create and unzip steps only in the setup-home-as flow.
 * Each step's Status is published through setStatus, while execImpl itself returns true.
 */
package oracle.install.ivw.common.driver.job.plugin.movedb;

import java.io.File;
import java.nio.file.Path;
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
import oracle.install.ivw.common.bean.MoveDBSettings;
import oracle.install.ivw.common.resource.PluginErrorCode;
import oracle.install.ivw.common.util.CommandBuilder;
import oracle.install.ivw.common.util.InstallerPluginHelper;
import oracle.install.library.util.InstallDataDrivenJob;
import oracle.install.library.util.MachineInfo;

public class MoveDBJob
                extends
                InstallDataDrivenJob<MoveDBSettings, Boolean> {
        private static final Logger logger =
                        Logger.getLogger(MoveDBJob.class.getName());

        private Resource stringResource =
                        Application.getInstance().getResource(DriverConstants.STRING_RESOURCE_BUNDLE_NAME);
        
        public MoveDBJob(JobContext jobContext, JobStatus jobStatus,
                         String description) {
               
            super(jobContext, jobStatus, description);
        }

        /**
         * Reruns the job through the inherited call() entry point, so the step chosen by the job
         * id executes again from its first command.
         */
        public void retry() throws Exception {
            call();
        }
               

    
        /**
         * Returns false only for CREATE_LOCATIONS and UNZIP_IMAGE when the bean is not in the
         * setup-home-as flow. Every other step, and any id that parse does not recognise, returns
         * true.
         */
        public boolean canRunJob() {
            boolean canRunJob = true;
            MoveDBSettings setupBean = null;
            try {
                // A failure to load the bean is logged and leaves setupBean null. Only the create
                // and unzip cases read the bean.
                setupBean = getSetupBean();
            } catch (Exception e) {
                logger.log(Level.WARNING, "Failed to get the setupBean", e);
            }
            // Ids match case-insensitively because both this call and parse upper-case the name:
            // create_locations maps to CREATE_LOCATIONS.
            String jobName = this.getId().toString().toUpperCase();
            MoveDBJob.MoveDBJobs moveDBJob = MoveDBJob.MoveDBJobs.parse(jobName);
           
            if (moveDBJob != null) {
                    switch (moveDBJob) {
                    case UNZIP_IMAGE:
                        case CREATE_LOCATIONS:
                                if (!setupBean.isSetupHomeAsFlow()) {
                                        logger.log(Level.INFO,
                                                   String.format("Skipping job %s as Oracle home location is already created for this plugin flow.",
                                                                 jobName));
                                        canRunJob = false;
                                        break;
                                }
                        // Reached by fall-through from the two cases above when the flow is
                        // setup-home-as, and directly by the other steps, so all of them end with
                        // canRunJob true.
                        default:
                                canRunJob = true;
                    }
            }
            
            return canRunJob;
        }

     

        // Job Implementation Start
        
        private Status setupDBHomeAsJob(MoveDBSettings setupBean) throws Exception {
            
            // Builds the runInstaller command with -setupDBHomeAs pointing at the source home,
            // plus -silent and -skipPrereqs, and returns the Status from
            // InstallerPluginHelper.runCommand. With source /u01/db1 and target /u01/db2, the
            // executable is /u01/db2/runInstaller and the option value is /u01/db1.
            String sourceHome = setupBean.getSourceHome();
            String runInstallerScript = MoveDBConstants.RUNINSTALLER_UNIX;
            String targetHome = setupBean.getTargetHome();
            // runInstaller is taken from the target home, not the source home, so that home must
            // already hold the unpacked image.
            File runInstallerFile = new File(targetHome, runInstallerScript);
            CommandBuilder setupDBHomeAsCommand = new CommandBuilder(runInstallerFile.getAbsolutePath());
            
            setupDBHomeAsCommand.addOption(MoveDBConstants.SETUP_DBHOME_AS, sourceHome);
            setupDBHomeAsCommand.addFlag(MoveDBConstants.SILENT_ARG);
            setupDBHomeAsCommand.addFlag(MoveDBConstants.SKIP_PREREQS);     
            
            logger.log(Level.INFO, "The setupDBHomeAs command is: "+setupDBHomeAsCommand.build());
            
            return InstallerPluginHelper.runCommand(setupDBHomeAsCommand.buildAsList());
        }
               
        
        /**
         * Runs <targetHome>/bin/dbca -moveDatabase -silent -sourceDB <sourceDB>, then appends each
         * optional option only when its setting is set. A boolean is added when true, with value
         * true. A list is added when non-null and non-empty, joined by commas. A string is added
         * when non-empty, and the drain timeout when non-zero. Options follow the order of the
         * checks below, any extra dbca arguments come last, and the Status comes from
         * InstallerPluginHelper.runCommand.
         */
        private Status moveDatabaseJob(MoveDBSettings setupBean) throws Exception {
               
            String sourceDB = setupBean.getSourceDB();   
            String targetHome = setupBean.getTargetHome();
            
            String dbcaLocation = targetHome + File.separator + MoveDBConstants.BIN_DIR
                    + File.separator + MoveDBConstants.DBCA_BINARY;
            
            CommandBuilder moveDatabaseCommand = new CommandBuilder(dbcaLocation);
            moveDatabaseCommand.addFlag(MoveDBConstants.MOVE_DATABASE);
            moveDatabaseCommand.addFlag(MoveDBConstants.SILENT_ARG);
            moveDatabaseCommand.addOption(MoveDBConstants.SOURCE_DB_ARG, sourceDB);
            
            logger.log(Level.INFO, "The moveDatabase command is: "+moveDatabaseCommand.build());
            
            // A false boolean leaves the option off the command entirely rather than passing
            // false.
            if (setupBean.isContinueWithDBDowntime()) {
                moveDatabaseCommand.addOption(MoveDBConstants.CONTINUE_WITH_DB_DOWNTIME_ARG, "true");
            }
            
            if (setupBean.isContinueWithRolling()) {
                moveDatabaseCommand.addOption(MoveDBConstants.CONTINUE_WITH_ROLLING_ARG, "true");
            }
            
            // A list becomes one comma-joined value: [/u01/a, /u01/b] becomes
            // -directoryPathsToCopy /u01/a,/u01/b. A null or empty list adds nothing.
            if (setupBean.getDirectoryPathsToCopy() != null && !(setupBean.getDirectoryPathsToCopy().isEmpty())) {
                moveDatabaseCommand.addOption(MoveDBConstants.DIRECTORY_PATHS_TO_COPY_ARG, String.join(",", setupBean.getDirectoryPathsToCopy()));
            }
            
            if (setupBean.isDoNotEnableTwoStagePatches()) {
                moveDatabaseCommand.addOption(MoveDBConstants.DO_NOT_ENABLE_TWO_STAGE_PATCHES_ARG, "true");
            }
            
            // Zero omits the option. Any other value, negative included, is passed as its decimal
            // text.
            if (setupBean.getDrainTimeOut() != 0) {
                moveDatabaseCommand.addOption(MoveDBConstants.DRAIN_TIMEOUT_ARG, String.valueOf(setupBean.getDrainTimeOut()));
            }
            
            if (setupBean.isErrorOnMissingPatches()) {
                moveDatabaseCommand.addOption(MoveDBConstants.ERROR_ON_MISSING_PATCHES_ARG, "true");
            }
            
            if (setupBean.getExceptionPatchList() != null && !(setupBean.getExceptionPatchList().isEmpty())) {
                moveDatabaseCommand.addOption(MoveDBConstants.EXCEPTION_PATCH_LIST_ARG, String.join(",", setupBean.getExceptionPatchList()));
            }
            
            if (setupBean.getFilePathsToCopy() != null && !(setupBean.getFilePathsToCopy().isEmpty())) {
                moveDatabaseCommand.addOption(MoveDBConstants.FILE_PATHS_TO_COPY_ARG, String.join(",", setupBean.getFilePathsToCopy()));
            }
            
            if (setupBean.getListenersToMove() != null && !(setupBean.getListenersToMove().isEmpty())) {
                moveDatabaseCommand.addOption(MoveDBConstants.LISTENERS_TO_MOVE_ARG, String.join(",", setupBean.getListenersToMove()));
            }
            
            if (setupBean.getNodeListForMove() != null && !(setupBean.getNodeListForMove().isEmpty())) {
                moveDatabaseCommand.addOption(MoveDBConstants.NODE_LIST_FOR_MOVE_ARG, String.join(",", setupBean.getNodeListForMove()));
            }
            
            if (setupBean.isNonRolling()) {
                moveDatabaseCommand.addOption(MoveDBConstants.NON_ROLLING_ARG, "true");
            }
            
            if (setupBean.getPostMoveScripts() != null && !(setupBean.getPostMoveScripts().isEmpty())) {
                moveDatabaseCommand.addOption(MoveDBConstants.POST_MOVE_SCRIPTS_ARG, String.join(",", setupBean.getPostMoveScripts()));
            }
            
            if (setupBean.getPostMoveRollbackScripts() != null && !(setupBean.getPostMoveRollbackScripts().isEmpty()) ) {
                moveDatabaseCommand.addOption(MoveDBConstants.POST_MOVE_ROLLBACK_SCRIPTS_ARG, String.join(",", setupBean.getPostMoveRollbackScripts()));  
            }
            
            if (setupBean.isSkipClosedPdbs()) {
                moveDatabaseCommand.addOption(MoveDBConstants.SKIP_CLOSED_PDBS_ARG, "true");
            }
            
            if (setupBean.isSkipDatapatch()) {
                moveDatabaseCommand.addOption(MoveDBConstants.SKIP_DATAPATCH_ARG, "true");
            }
            
            if (setupBean.isSkipMissingPatchValidation()) {
                moveDatabaseCommand.addOption(MoveDBConstants.SKIP_MISSING_PATCH_VALIDATION_ARG, "true");
            }
            
            if (setupBean.getSkipPdbsList() != null && !(setupBean.getSkipPdbsList().isEmpty())) {
                moveDatabaseCommand.addOption(MoveDBConstants.SKIP_PDBS_ARG, String.join(",", setupBean.getSkipPdbsList()));
            }
            
            // Single-string settings are passed as given, with no joining, and a null or empty
            // value omits the option.
            if (setupBean.getSqlNetConfigPreference() != null && !(setupBean.getSqlNetConfigPreference().isEmpty())) {
                moveDatabaseCommand.addOption(MoveDBConstants.SQL_NET_CONFIG_PREFERENCE_ARG, setupBean.getSqlNetConfigPreference());
            }
            
            if (setupBean.getSysDdbaUserName() != null && !(setupBean.getSysDdbaUserName().isEmpty())) {
                moveDatabaseCommand.addOption(MoveDBConstants.SYS_DBA_USERNAME_ARG, setupBean.getSysDdbaUserName());
            }
            
            // Extra arguments go in through addOptions after all the named options, so they come
            // last on the command line.
            if (setupBean.getDbcaExtraArgs() != null && !setupBean.getDbcaExtraArgs().isEmpty()) {
                moveDatabaseCommand.addOptions(setupBean.getDbcaExtraArgs());
            }
            
            return InstallerPluginHelper.runCommand(moveDatabaseCommand.buildAsList());
        }
        
        
        /**
         * Runs root.sh from the target home through scriptExecutor, which chooses the nodes and
         * the root or sudo credentials.
         */
        private Status runRootScriptJob(MoveDBSettings setupBean) throws Exception
        {
            return scriptExecutor(setupBean, MoveDBConstants.ROOT_SCRIPT);
        }
        
        
        /**
         * Runs <targetHome>/<script> -silent on each node through CommandExecutionEngine, using
         * password authentication as root or through sudo, and folds the per-node results into one
         * Status. A node counts as failed when its result is null, is not marked successful, or
         * has a non-zero exit code. Any failed node makes the whole run FAILED.
         */
        private Status scriptExecutor(MoveDBSettings setupBean, String script) throws Exception {
            Status status = Status.INPROGRESS;
            boolean succeeded = true;
            stringResource.getString("OUISetupDriver.configScriptExecution.startMessage",
                                     "Configuration scripts generated by the Installer needs to be run as a privileged user (root). Installer will run the these scripts using the privileged user credentials provided earlier.",
                                     new Object[] {
                                     });

            ExecutionResult executionResult = new ExecutionResult();

            CommandExecutionEngine.CommandExecutionSettings executionSettings = new CommandExecutionEngine.CommandExecutionSettings();

            String targetHome = setupBean.getTargetHome();
            //get the script location inside the target home
            File scriptFile = new File(targetHome,script);
            CommandBuilder scriptCommand = new CommandBuilder(scriptFile.getAbsolutePath());
            scriptCommand.addFlag(MoveDBConstants.SILENT_ARG);

            //run on the move node list, or on the local node if none is given
            List<String> clusterNodes = setupBean.getNodeListForMove();
            logger.log(Level.INFO,"Cluster nodes: " + clusterNodes);
            if ((clusterNodes == null) || (clusterNodes.isEmpty()))
            {
                clusterNodes = new ArrayList<String>();
                clusterNodes.add(MachineInfo.getInstance().getLocalMachineName());
                logger.log(Level.INFO,"Cluster nodes with local node: " + clusterNodes);
            }

            

            // There are no separate args, SSH key or passphrase: the whole command line travels in
            // setCommand, and login uses the password set below. setRunParallel(false) runs the
            // nodes one after another.
            executionSettings.setArgs(null);
            executionSettings.setCommand(scriptCommand.build());
            executionSettings.setNodes(clusterNodes);
            executionSettings.setAuthenticationType(ExecutionInfo.AuthenticationType.PASSWORD);
            executionSettings.setSshKeyFile(null);
            executionSettings.setSSHKeyPassphrase(null);
            executionSettings.setRunParallel(false);
            Map<String, String> promptToPasswordMap;
            // Sudo mode is used only when the configured method equals SUDO. A null method or any
            // other value falls to the root branch.
            if (setupBean.getConfigSettings() != null && setupBean.getConfigSettings().equals(MoveDBSettings.ConfigMethod.SUDO)) {

                String sudoPassword = new String(setupBean.getSudoPassword());
                executionSettings.setPassword(sudoPassword);
                executionSettings.setInputStreamHandlingType(InputStreamHandlingType.DIRECT_FLUSH);
                // The map pairs the prompt text Password: with the password and is handed to
                // setStdin. An empty password leaves the map empty.
                promptToPasswordMap = new LinkedHashMap<String, String>();
                if((sudoPassword != null) && (!sudoPassword.isEmpty())) {
                    promptToPasswordMap.put("Password:", sudoPassword);
                }
                executionSettings.setStdin(promptToPasswordMap);
                executionSettings.setConfigMode(Channel.ChannelMode.SUDO);
                // The sudo user and sudo path are taken from the settings as they stand and set as
                // the run-as user and sudo binary.
                String userName = setupBean.getSudoUserName();
                String sudoPath = setupBean.getSudoPath();
                executionSettings.setSudoPath(sudoPath);
                executionSettings.setRunAsUser(userName);
            
            } else {

                // The root password becomes a String only when present, so a null password reaches
                // the engine as null, with an empty prompt map.
                String rootPassword = setupBean.getRootPassword() == null ? null : new String(setupBean.getRootPassword());
                executionSettings.setPassword(rootPassword);
                executionSettings.setInputStreamHandlingType(InputStreamHandlingType.DIRECT_FLUSH);
                promptToPasswordMap = new LinkedHashMap<String, String>();
                if((rootPassword != null) && (!rootPassword.isEmpty())) {
                    promptToPasswordMap.put("Password:", rootPassword);
                }
                executionSettings.setStdin(promptToPasswordMap);
                executionSettings.setConfigMode(Channel.ChannelMode.ROOT);
                executionSettings.setSudoPath(null);
                // Root mode clears the sudo path and always sets the run-as user to root.
                executionSettings.setRunAsUser("root");
            }
            CommandExecutionEngine executor = new CommandExecutionEngine();

            //get the result map
            Map<String, ExecutionResult> result = executor.execute(executionSettings, executionResult);
            logger.log(Level.INFO, "Result is empty: " + ((result.isEmpty()) ? "true" : "false"));
            //parse the result map and figure out if there is an error during the execution on any node
            if ((result != null) && (!result.isEmpty()))
            {
                // Each node's entry is checked in turn. executionResult is overwritten for each
                // node, so after the loop it holds the last node's result.
                for (String node : result.keySet()) {
                    executionResult = result.get(node);
                    logger.log(Level.INFO, "Execution result is success: " + (executionResult.isSuccess() ? "true" : "false"));
                    logger.log(Level.INFO, "Execution for node: " + node + result.get(node));
                    // The exit code is read only for results marked successful, and a zero code
                    // leaves succeeded unchanged.
                    if ((executionResult != null) && (executionResult.isSuccess())) {
                        int exitCode = executionResult.getExitCode();
                        logger.log(Level.INFO, "Status::" + exitCode);
                        if (exitCode != 0) {
                            succeeded = false;
                            logger.log(Level.INFO,
                                       "Rootscript exit code: "
                                       + "is: " + exitCode);
                        }
                    } else {
                        // A null entry, or one not marked successful, fails the run without
                        // looking at the exit code.
                        succeeded = false;

                    }
                }
            }

            // With an empty result map no node is checked and succeeded stays true, so the step
            // reports SUCCEEDED.
            if (succeeded) {
                status = Status.SUCCEEDED;
            } else {
                logger.log(Level.SEVERE, "Rootscript job failed");
                status = Status.FAILED;

            }
            return status;
        }
              
        
        /**
         * Ensures the target home is an empty directory. When the home is absent, it is created
         * with its parents, and the step succeeds only if a directory now exists. When the home is
         * present, it must be a directory with no entries; otherwise a ValidationException
         * carrying the home path is thrown.
         */
        private Status createLocationsJob(MoveDBSettings setupBean) throws ValidationException,
                                                                        Exception {
                Status status = Status.INPROGRESS;
                String targetHome = setupBean.getTargetHome();
                File targetHomeFile = null;

                if (targetHome != null && !targetHome.isEmpty()) {
                        targetHomeFile = new File(targetHome);
                }

                // A null or empty targetHome also enters this branch. The call on the null File
                // throws inside the try, and the catch turns that into FAILED.
                if ((targetHomeFile == null) || !targetHomeFile.exists()) {
                        try {
                                targetHomeFile.mkdirs();

                                targetHomeFile.mkdir();

                                // Success is judged by isDirectory afterwards, not by the mkdirs
                                // or mkdir return values, so a directory created elsewhere in the
                                // meantime also counts.
                                status = targetHomeFile.isDirectory() ? Status.SUCCEEDED : Status.FAILED;
                        } catch (Exception e) {

                                logger.log(Level.SEVERE,
                                           "An error occurred while creating location for :" +
                                           targetHome, e);
                                status = Status.FAILED;
                        }

                } else {
                    if (!targetHomeFile.isDirectory())
                    {
                            throw new ValidationException(PluginErrorCode.MOVE_DB_TARGET_HOME_NOT_DIRECTORY,
                                                          new Object[] { targetHome });

                    }

                    // Any entry fails the check, whether file or subdirectory. A home holding a
                    // single hidden file throws MOVE_DB_TARGET_HOME_NOT_EMPTY.
                    if (targetHomeFile.list().length != 0)
                    {
                            throw new ValidationException(PluginErrorCode.MOVE_DB_TARGET_HOME_NOT_EMPTY,
                                                          new Object[] { targetHome });

                    }

                        logger.log(Level.INFO, "Target home exists: " + targetHome);

                        status = Status.SUCCEEDED;
                }

                return status;
        }

        
        /**
         * Checks that the image file exists and that an unzip binary can be found, throwing a
         * ValidationException before any extraction if either check fails. It then builds unzip -q
         * <image> -d <targetHome> and passes it, with the source home owner and the local-user
         * flag, to InstallerPluginHelper.runCommandAsUser, whose Status it returns.
         */
        private Status unzipImageJob(MoveDBSettings setupBean) throws ValidationException,
                                                                      Exception {

            String imagePath = setupBean.getImagePath();
            String targetHome = setupBean.getTargetHome();
            String sourceHomeOwner = setupBean.getSourceHomeOwner();
            boolean isAsLocalUser = setupBean.isAsLocalUser();
            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                throw new ValidationException(PluginErrorCode.MOVE_DB_IMAGE_PATH_NOT_EXISTS,
                                              new Object[] { imagePath });
            }
            String unzipPath;
            Path unzipFilePath =
                PathProvider.getCommandFullPath(MoveDBConstants.UNZIP_UNIX);
            if (unzipFilePath != null) {
                unzipPath = unzipFilePath.toString();
            } else {
                throw new ValidationException(PluginErrorCode.MOVE_DB_UNZIP_NOT_EXISTS,
                                              new Object[] { });
            }

            CommandBuilder unzipCommand = new CommandBuilder(unzipPath);
            unzipCommand.addFlag("-q");
            unzipCommand.addFlag(imagePath);
            unzipCommand.addFlag("-d");
            unzipCommand.addFlag(targetHome);

            return InstallerPluginHelper.runCommandAsUser(unzipCommand.buildAsList(),
                                                          sourceHomeOwner,
                                                          isAsLocalUser);
        }
            /**
             * Marks the job INPROGRESS, dispatches on the parsed job id and stores the step's
             * Status with setStatus. An id that parse does not recognise skips the switch, so the
             * job ends INPROGRESS. An exception from a step propagates before the END banner and
             * the final setStatus. The Boolean result is true whenever the method returns, so the
             * outcome must be read from the status.
             */
            @Override
            public Boolean execImpl() throws Exception {
                // get the Setup Bean
                Status status = Status.INPROGRESS;
                setStatus(status);

                MoveDBSettings setupBean = getSetupBean();
                String jobName = this.getId().toString().toUpperCase();
                logger.log(Level.INFO,
                           String.format(MoveDBConstants.LOGGER_JOB_START_STRING,
                                         jobName));
                MoveDBJobs moveDBJob = MoveDBJobs.parse(jobName);
                if (moveDBJob != null) {
                    logger.log(Level.INFO, "Processing job: " + jobName + ".");
                    switch (moveDBJob) {
                    case UNZIP_IMAGE:
                        status = unzipImageJob(setupBean);
                        break;
                    case CREATE_LOCATIONS:
                        status = createLocationsJob(setupBean);
                        break;
                    case SETUP_DBHOME_AS:
                        status = setupDBHomeAsJob(setupBean);
                        break;
                    case RUN_ROOTSCRIPT:
                            status = runRootScriptJob(setupBean);
                            break;
                    case MOVE_DB:
                        status = moveDatabaseJob(setupBean);
                        break;
                    default:
                        break;
                    }
                }

                logger.log(Level.INFO,
                           String.format(MoveDBConstants.LOGGER_JOB_END_STRING,
                                         jobName));
                setStatus(status);
                return true;
            }

            /**
             * Constant names must equal the upper-cased job ids, since parse matches them with
             * valueOf.
             */
            public enum MoveDBJobs {
                CREATE_LOCATIONS, UNZIP_IMAGE, SETUP_DBHOME_AS, RUN_ROOTSCRIPT, MOVE_DB;

                /**
                 * Returns the constant whose name equals the upper-cased text, or null when none
                 * does, logging the failed lookup at INFO. For example, move_db gives MOVE_DB and
                 * unzip gives null.
                 */
                public static MoveDBJobs parse(String job) {
                    MoveDBJobs moveDBJobs = null;
                    String jobName = job.toUpperCase();
                    if (jobName != null) {
                        try {
                            moveDBJobs = MoveDBJobs.valueOf(jobName);
                        } catch (Exception e) {
                            logger.log(Level.INFO,
                                       "Job " + job +
                                       " definition not found at MoveDBJobs.",
                                       e);
                        }
                    }
                    return moveDBJobs;
                }

            }
    }
