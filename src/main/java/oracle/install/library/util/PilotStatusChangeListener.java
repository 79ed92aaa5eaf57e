/*
 * For each error message on the Job that fires the event, builds a replacement
 * CONFIGURATION_FAILED message that names the job's description. Its HTML extra details list, for
 * each node, the commands, standard output, standard error and exit code from the job's execution
 * result, or fall back to the original error's own extra details. In silent mode each message is
 * advised to ExceptionManager; otherwise it is only logged. The rebuilt messages then replace the
 * job's status messages. PilotConfigToolsProgressMonitor registers an instance on "Job.status" for
 * each DataDrivenJob.
 */
package oracle.install.library.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import oracle.install.commons.pilot.bean.ExecutionResult;
import oracle.install.commons.pilot.job.DataDrivenJob;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.Resource;
import oracle.install.commons.util.StatusMessage;
import oracle.install.commons.util.StatusMessages;
import oracle.install.commons.util.exception.DefaultErrorMessage;
import oracle.install.commons.util.exception.ErrorMessage;
import oracle.install.commons.util.exception.ExceptionManager;
import oracle.install.commons.util.message.ContentType;
import oracle.install.commons.util.message.PlainContent;
import oracle.install.commons.util.progress.Job;
import oracle.install.driver.oui.config.ConfigManagerErrorCode;
import oracle.install.ivw.common.resource.StringResourceBundle;

/**
 * Listens to the status changes for tasks executing with Pilot. 
 */
class PilotStatusChangeListener implements PropertyChangeListener {

    private static final Logger logger = Logger.getLogger(PilotStatusChangeListener.class.getName());
    private static final String HTML_BR = "";
    private static final String HTML_B_OPEN = "";
    private static final String HTML_B_CLOSE = "";
    
    /**
     * Wraps the label with the line break and bold markers.
     * 
     * @param label
     * @return the formatted label
     */
    private String getFormattedLabel(String label) {
        // Callers append the values right after this label, so the marker order decides the layout
        // of each section.
        String formatted = HTML_BR + HTML_B_OPEN + label +  HTML_B_CLOSE;
        return formatted;
    }
    
    /**
     * Add any messages from the nodes execution to the details message.
     * 
     * @param details 
     * @param elements
     * @param label
     */
    private void addMsgSection(StringBuffer details, List<String> elements, String label) {
        // A null or empty list adds nothing, not even its label, so a node with no standard error
        // shows no heading for it.
        if (elements != null && !elements.isEmpty()) {
            String formattedLabel = getFormattedLabel(label);
            details.append(formattedLabel);
            for (String element : elements) {
                // Each element is followed by one space, so ["a", "b"] becomes "a b " followed by
                // a break marker.
                details.append(element + " ");
            }
            details.append(HTML_BR);
        }
    }
    
    /**
     * A change in the status of a task is triggered through this listener. If
     * the execution resulted in an error of the task, these errors are 
     * retrieved for display and/or logging.
     * 
     * @param evt
     */
    public void propertyChange(PropertyChangeEvent evt) {
        Resource resource =
            Application.getInstance().getResource(StringResourceBundle.class.getName());
        Object source = evt.getSource();
        if (source instanceof Job) {
            Job task = (Job)source;
            // If the task has errors, use this information to display an error message.
            logger.info("Checking if error messages are present for task " + task.getId());
            // These are the original errors; defaultMsgs collects one rebuilt message for each of
            // them.
            StatusMessages<ErrorMessage> errorMsgs = task.getErrorMessages();            
            StatusMessages<StatusMessage> defaultMsgs = new StatusMessages<StatusMessage>();
            
            if (errorMsgs != null && !errorMsgs.isEmpty()) {
                logger.info("Errors present for task " + task.getId());
                for (ErrorMessage errorMsg : errorMsgs) {
                    // The severity is copied from the original error, and the task description is
                    // the only message argument.
                    DefaultErrorMessage defaultMsg = 
                        new DefaultErrorMessage(ConfigManagerErrorCode.CONFIGURATION_FAILED,
                                                errorMsg.getErrorInfo().getSeverity(),
                                                new Object[] { task.getDescription() });
                    PlainContent content = new PlainContent("");
                    content.setContentType(ContentType.HTML);
                    content.setTitle(resource.getString("ErrorMessage.extraDetails.message",
                                                        "Additional Information:", new Object[0]));
                    // The body starts from the empty content, and node or fallback details are
                    // appended to it.
                    StringBuffer details = new StringBuffer(content.getContent());
                    // Add details of node error to the detailed message.
                    Map<String, ExecutionResult> nodesResult = null;
                    // Node results come only from a DataDrivenJob whose status and execution
                    // result are both set; any other task takes the fallback branch.
                    if (task instanceof DataDrivenJob) {
                        logger.info("Task " + task.getId() + " is instance of DataDrivenJob.");
                        DataDrivenJob<?> dataDrivenJob = (DataDrivenJob<?>)task;
                        if (dataDrivenJob.getJobStatus() != null &&
                            dataDrivenJob.getJobStatus().getExecutionResult() != null) {
                            nodesResult = dataDrivenJob.getJobStatus().getExecutionResult().getNodesResult();
                            logger.info("Execution result available for task " + task.getId());                            
                        }
                    }
                    
                    // The map keys are never written out, so each node section holds only its
                    // result's values, in the map's iteration order.
                    if (nodesResult != null && !nodesResult.isEmpty()) {
                        logger.info("Node results available for task " + task.getId());
                        // Process node results.
                        for (Map.Entry<String, ExecutionResult> nodeResult : nodesResult.entrySet()) {
                            ExecutionResult result = nodeResult.getValue();
                            List<String> commands = result.getCommands();
                            List<String> outputs = result.getOutput();
                            List<String> errors = result.getErrors();
                            int exitCode = result.getExitCode();
                            // Add the output to the details.
                            StringBuffer nodeDetails = new StringBuffer();
                            String label = 
                                resource.getString("ErrorMessage.extraDetails.command",
                                                   "Command: ", new Object[0]);
                            addMsgSection(nodeDetails, commands, label);
                            label = 
                                resource.getString("ErrorMessage.extraDetails.stdout",
                                                   "Standard output: ", new Object[0]);
                            addMsgSection(nodeDetails, outputs, label);
                            label = 
                                resource.getString("ErrorMessage.extraDetails.stderr",
                                                   "Standard error: ", new Object[0]);
                            addMsgSection(nodeDetails, errors, label);
                            // The exit code is always appended, even when all three lists are
                            // empty, so each node adds at least this label and a number.
                            label = 
                                resource.getString("ErrorMessage.extraDetails.exitCode",
                                                   "Exit code: ", new Object[0]);
                            String formattedLabel = getFormattedLabel(label);
                            nodeDetails.append(formattedLabel);
                            nodeDetails.append(exitCode + " ");
                            details.append(nodeDetails.toString());
                        }
                    } else {
                        // No node results available.
                        logger.info("Node results not available for task " + task.getId());
                        // Without node results and without extra details on the original error,
                        // the details hold only the title.
                        if (errorMsg.getErrorInfo().getExtraDetails() != null) {
                        	String extraMessage = errorMsg.getErrorInfo().getExtraDetails().getContent();
                        	// Removing all occurrences of the HTML_BR string from extraMessage
                        	while(!HTML_BR.isEmpty() && extraMessage.contains(HTML_BR)){
                        		extraMessage = extraMessage.replaceAll(HTML_BR, "");
                        	}                                                     
                        	details.append(extraMessage);
                        }
                    }
                    // Update the default error message with all node errors.
                    content.setContent(details.toString());
                    defaultMsg.getErrorInfo().setExtraDetails(content);
                    // Silent runs advise the message so it is reported; interactive runs only log
                    // the detailed message at the message's own level.
                    if (Application.isCommandLineSwitchEnabled("-silent")) {
                        // Advise the error message.
                        ExceptionManager.advise(defaultMsg);
                    } else {
                        String message = defaultMsg.getErrorInfo().getDetailedMessage();
                        // Log the error message instead.
                        logger.log(defaultMsg.getLevel(), message);
                    }
                    // Added in either mode, so the job keeps the rebuilt messages whether they
                    // were advised or logged.
                    defaultMsgs.add(defaultMsg); 
                }
                // Reached only when errors exist; the original error messages on the task are
                // replaced by the rebuilt list, one entry for each original error.
                task.setStatusMessages(defaultMsgs);
            } else {
                // No errors were reported by the task.
                logger.info("No errors present for task " + task.getId());
            }
        }      
    }    
}
