// Stand-in for the installer job engine's default progress monitor, which follows each job's
// "Job.status" property and logs its changes.
package oracle.install.commons.pilot;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

public class PilotProgressMonitor implements PropertyChangeListener {
    private static final Logger logger = Logger.getLogger(PilotProgressMonitor.class.getName());
    private static final PilotProgressMonitor instance = new PilotProgressMonitor();

    public static PilotProgressMonitor getInstance() {
        return instance;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        logger.info(event.getPropertyName() + ": " + event.getOldValue() + " -> " + event.getNewValue());
    }
}
