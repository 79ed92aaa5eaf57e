/*
 * Holds plain English strings keyed by literal dotted names and grouped by prefix. The groups
 * cover root-script run reports, installer patch-job progress and errors, and the manual steps
 * printed for cluster downgrade and node deletion. They also cover the password confirmation
 * prompt, the root-script prompt and the labels for extra error details. Unlike PluginErrorResID,
 * the keys here are bare strings, so a lookup must use the exact key text, and a renamed key no
 * longer matches its row.
 */
package oracle.install.ivw.common.resource;

import oracle.install.commons.util.ApplicationResourceBundle;

/**
 * The class adds no lookup logic; its only override is getData. Some keys hold identical text, for
 * example Downgrade.crs.user.root and Downgrade.crs.user.root.manynodes.
 */
public class StringResourceBundle extends ApplicationResourceBundle {

  /**
   * Each row is {key, text}. Texts with {0}, {1} or {2} are patterns filled by argument index;
   * InstallerPatchJob.checkStatus.failedInstallerUpdate, for example, takes the failed action, the
   * update and the flag to use, in that order. Some texts carry their own line breaks:
   * attachHome.patchAndInstall and operation1 end with one, and operation2 begins with one, which
   * separates its header from whatever came before it. The ErrorMessage.extraDetails labels end in
   * a colon and a space so that a value can follow on the same line.
   */
  private static final Object[][] contents =
    {
      //Root script related
      { "RootScriptExecutor.upgrade.script.name", "GI Upgrade" },
      { "RootScriptExecutor.install.script.name", "GI Install" },
      
      { "RootScriptExecutor.successful.nodes.message", "Script {0} is successful on nodes : {1}" },
      { "RootScriptExecutor.failed.nodes.message", "Script {0} is failed on nodes : {1}" },
      { "RootScriptExecutor.exception.details", "Exception details" },
      { "RootScriptExecutor.exception.stackDetails", "Stacktrace" },
      { "RootScriptExecutor.failed.node.execution.status","Run status of failed node:" },
      { "RootScriptExecutor.succeeded.node.execution.status","Run status of succeeded node:" },
      { "RootScriptExecutor.errors.text", "Errors" },
      { "RootScriptExecutor.standard.output.text", "Standard output" },
      { "RootScriptExecutor.custom.script.logFile.name", "<Script specific log file>" },
      { "status.perform.remote.operations.text" , "Performing remote operations..." },
      { "LogSafetyChecker.copyLogsTo", "Moved the install session logs to:" },
      { "shared.home.info.message", "The home path {0} is shared among the nodes." },
      { "CreateGoldImageJob.progress.createGoldImage" , "Creating the Gold Image" },
      
      {"validate.home.nonreadable.files.text", "Checking oracle home for inaccessible files..." },

      // installer patch job related
      { "InstallerPatchJob.applyInstallerUpdates.start", "Applying installer update from: {0}" },
      { "InstallerPatchJob.applyInstallerUpdates.filesCopied", "Number of files copied: {0}" },
      { "InstallerPatchJob.logLocation", "The log can be found at: {0}" },
        
      { "InstallerPatchJob.revert.noActionRequired", "ERROR: Nothing to revert." },
      { "InstallerPatchJob.revert.successful", "Successfully reverted failed installer update ({0})." },
      
      { "InstallerPatchJob.attachHome.patchAndInstall", "Two operations will be performed: first the home will be patched, and then the installer will be launched.\n" },
      { "InstallerPatchJob.attachHome.operation1", "Operation 1:\n" },
      { "InstallerPatchJob.attachHome.start", "Preparing the home to patch..." },
      { "InstallerPatchJob.attachHome.operation2", "\nOperation 2:\n" },
      { "InstallerPatchJob.attachHome.failed", "Preparing the home to apply the patch failed. For details look at the logs from {0}." },
      
      { "InstallerPatchJob.updateOpatch.moved", "Moved the existent OPatch software to ({0})." },
      { "InstallerPatchJob.updateOpatch.updated", "Successfully copied the provided OPatch software from ({0}) into the Oracle home ({1})." },
      { "InstallerPatchJob.applyPatch.start", "Applying the patch {0}..." },
      { "InstallerPatchJob.applyPatch.end", "Successfully applied the patch." },
      { "InstallerPatchJob.applyPatch.failed", "OPatch command failed while applying the patch. For details look at the logs from {0}." },
      
      { "InstallerPatchJob.checkStatus.failedInstallerUpdate", "ERROR: The home is not clean. This home cannot be used since ({0}) action failed for installer update ({1}). Use ({2}) flag alone to remove the failed installer update." },
      { "InstallerPatchJob.checkStatus.failedOpatch", "ERROR: The home is not clean. This home cannot be used since there was a failed OPatch operation in this home. Use a different home to proceed." },
      // downgrade
      {"Downgrade.crs.header", "Follow the below instructions to complete the downgrade of the cluster."},
      {"Downgrade.crs.user.root.manynodes", "As a root user, run the following command on below node(s)."},
      {"Downgrade.crs.user.mgmtua.gridowner", "As a grid owner, run the following command on the node where the downgrade was attempted."},
      {"Downgrade.crs.user.root", "As a root user, run the following command on below node(s)."},
      {"Downgrade.crs.user.root.onenode", "As a root user, run the following command on any one of the nodes where downgrade script completed successfully."},
      {"Downgrade.crs.user.gridowner", "As a grid owner, run the following command on any one of the nodes where downgrade script completed successfully."},
      {"Downgrade.crs.sequence.steps", "You can run the downgrade script in parallel on all the cluster nodes, but one. Downgrade the last node after you downgrade all other nodes. Ensure that last node is a HUB node."},
      {"Downgrade.crs.user.gridowner.deletemgmtdb", "As a grid owner, run the following command on the local node"},
      
      //deletenode
      {"Deletenode.crs.header", "Follow the below instructions to complete the delete node operation on the selected remote nodes."},
      {"Deletenode.crs.user.root.deconfig", "As a root user, run the following command(s) on the following node(s):"},
      {"Deletenode.crs.user.gridowner.giclean", "As the grid onwer, run the following command on all the remote nodes where deconfiguration script completed successfully to clean up the software bits."},
      {"Deletenode.crs.user.gridowner.detachhome", "As the grid onwer, run the following command on all the remote nodes where deconfiguration script completed successfully to perform detach home operation for Oracle home on network shared file-system."},
      {"Deletenode.crs.user.root.crsctl", "As a root user, run the following command on the local node ({0})."},
      
      {"PasswordVariable.confirmPassword", "Confirm password: "},
      {"RunRootscript.prompt", "As the root OS user, run the following command: {0}" },

      {"ErrorMessage.extraDetails.message", "Additional Information:"},
      {"ErrorMessage.extraDetails.command", "Command: "},
      {"ErrorMessage.extraDetails.stdout", "Standard output: "},
      {"ErrorMessage.extraDetails.stderr", "Standard error: "},
      {"ErrorMessage.extraDetails.exitCode", "Exit code: "}
    };

  /**
   * Returns the static array directly, so all instances share one set of rows, and the base bundle
   * class reads them only through this method.
   */
  protected Object[][] getData()
  {
    return contents;
  }

}
