/*
 * Listens to application operation events and ignores any that lack a type or a job context. For
 * the revert-start and resume-start types, it fetches the checkpointed DeployDBGoldImageSettings
 * and installs it into the context with PluginHelper.setSetupBean. Failures go to ExceptionManager
 * instead of propagating to the caller.
 */
package oracle.install.ivw.common.driver.job.plugin.deploydbgoldimage;

import oracle.install.commons.pilot.AppOperationEvent;
import oracle.install.commons.pilot.AppOperationListener;
import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.util.exception.ExceptionManager;
import oracle.install.ivw.common.bean.DeployDBGoldImageSettings;
import oracle.install.library.util.PluginHelper;

/**
 * On revert or resume start, reloads the setup bean from the last checkpoint into the job context.
 */
public class ExecutionEventListener implements AppOperationListener {

    @Override
    public void update(AppOperationEvent event) {
        if (event != null) {

            JobContext jobContext = event.getJobContext();
            if (event.getType() == null || jobContext == null) {
                return;
            }

            // Every other event type falls to default and leaves the job context untouched.
            switch(event.getType()) {
                case JOBS_REVERT_STARTED:
                case JOBS_RESUME_STARTED:
                    try {
                        DeployDBGoldImageSettings
                                setupBean =
                                PluginHelper.getLastCheckpointSetupBeanObject(jobContext, DeployDBGoldImageSettings.class);

                        // A missing checkpoint bean becomes an exception, so it is reported
                        // through the same handler as a load failure.
                        if (setupBean == null) {
                            throw new Exception("Unable to load setup bean");
                        }

                        PluginHelper.setSetupBean(setupBean, jobContext);
                    } catch (Exception e) {
                        ExceptionManager.handle(e);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
