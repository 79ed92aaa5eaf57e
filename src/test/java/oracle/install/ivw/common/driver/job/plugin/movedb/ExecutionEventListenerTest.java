/*
 * Checks that the move-database event listener loads the checkpointed setup bean into a fresh job
 * context only for the resume-started and revert-started events, and leaves the bean null for
 * every other event type. A bean is first saved into a temporary checkpoint directory. Each event
 * type is then replayed against a new context that points at the same directory. Events with no
 * context must pass through both this listener and the deploy-gold-image listener without
 * throwing.
 */
package oracle.install.ivw.common.driver.job.plugin.movedb;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.install.commons.pilot.AppOperationEvent;
import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.ivw.common.bean.MoveDBSettings;
import oracle.install.library.util.PluginHelper;

class ExecutionEventListenerTest {
    @Test
    void resumeAndRevertReloadTheCheckpointedSettings(@TempDir Path dir) throws Exception {
        MoveDBSettings saved = new MoveDBSettings();
        saved.setTargetHome("/new");
        saved.setSkipPdbsList("p1,p2");
        JobContext first = new JobContext();
        first.setCheckpointDir(dir.toFile());
        // Writes the bean into the checkpoint directory. The later contexts share only that
        // directory, so any bean they get must have been read back from there.
        PluginHelper.setSetupBean(saved, first);
        for (AppOperationEvent.Type type : AppOperationEvent.Type.values()) {
            JobContext ctx = new JobContext();
            ctx.setCheckpointDir(dir.toFile());
            new ExecutionEventListener().update(new AppOperationEvent(type, ctx));
            MoveDBSettings s = (MoveDBSettings) ctx.getSetupBean();
            if (type == AppOperationEvent.Type.JOBS_RESUME_STARTED || type == AppOperationEvent.Type.JOBS_REVERT_STARTED) {
                assertEquals("/new", s.getTargetHome());
                // The comma-separated text given to setSkipPdbsList comes back as a list: "p1,p2"
                // becomes ["p1", "p2"].
                assertEquals(List.of("p1", "p2"), s.getSkipPdbsList());
            } else {
                assertNull(s, type.name());
            }
            // an event without a job context is ignored
            new ExecutionEventListener().update(new AppOperationEvent(type, null));
            // There is no assertion here; the test passes as long as the call does not throw.
            new oracle.install.ivw.common.driver.job.plugin.deploydbgoldimage.ExecutionEventListener()
                .update(new AppOperationEvent(type, null));
        }
    }
}
