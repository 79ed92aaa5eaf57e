/*
 * Restores the move settings when the job framework starts reverting or resuming jobs: update
 * reloads the last checkpointed MoveDBSettings and stores it in the job context, and ignores all
 * other events.
 */
package oracle.install.ivw.common.driver.job.plugin.movedb;

import oracle.install.commons.pilot.AppOperationEvent;
import oracle.install.commons.pilot.AppOperationListener;
import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.util.exception.ExceptionManager;
import oracle.install.ivw.common.bean.MoveDBSettings;
import oracle.install.library.util.PluginHelper;

public class ExecutionEventListener implements
    AppOperationListener {
  public void update(AppOperationEvent event) {
    if (event != null) {
      JobContext jobContext = event.getJobContext();

      if (event.getType() != null && jobContext != null) {

        switch (event.getType()) {

        // Both revert and resume need the checkpointed bean. A null bean, or any failure while
        // loading it, is passed to ExceptionManager instead of propagating out of update.
        case JOBS_REVERT_STARTED:
        case JOBS_RESUME_STARTED:
          try {
            MoveDBSettings setupBean =
                PluginHelper.getLastCheckpointSetupBeanObject(jobContext, MoveDBSettings.class);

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
}
