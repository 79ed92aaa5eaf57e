/*
 * Runs the redistributable setup job against a fake home whose installer is a shell script that
 * appends each invocation's arguments to calls.log. The tests check one quiet, no-restart run per
 * node, and that a non-zero exit or a missing installer still ends SUCCEEDED. They also check that
 * retry runs every node again, and which of a job and its children count as retriable.
 */
package oracle.install.ivw.common.driver;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import oracle.install.commons.util.progress.Job;
import oracle.install.commons.util.progress.Status;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VCRedToolJobTest {

    /** A home whose redistributable appends its arguments to calls.log and exits with exitCode. */
    private static Path home(Path dir, int exitCode) throws Exception {
        // The file name follows os.arch, so the script sits under the name chosen for this
        // machine: x86 gives the 32-bit name, anything else the 64-bit one.
        Path exe = Files.createDirectories(dir.resolve("install")).resolve(
                "x86".equals(System.getProperty("os.arch")) ? "vcredist_x86.exe" : "vcredist_x64.exe");
        Files.writeString(exe, "#!/bin/sh\necho \"$@\" >> " + dir.resolve("calls.log") + "\nexit " + exitCode + "\n");
        exe.toFile().setExecutable(true);
        return dir;
    }

    private static List<String> calls(Path dir) throws Exception {
        return Files.readAllLines(dir.resolve("calls.log"));
    }

    @Test
    void runsTheRedistributableOnEveryNode(@TempDir Path dir) throws Exception {
        VCRedToolJob job = new VCRedToolJob(home(dir, 0).toString(), List.of("localhost", "node2"));
        assertEquals("Setup VC Redistributable", job.getDescription());
        job.call();
        assertEquals(Status.SUCCEEDED, job.getStatus());
        assertEquals(List.of("/q /norestart", "/q /norestart"), calls(dir));
    }

    @Test
    void failuresAreLoggedAndRetryRunsAgain(@TempDir Path dir) throws Exception {
        // Both nodes exit 1, yet the job succeeds after two calls. Retry runs both nodes again,
        // making four lines.
        VCRedToolJob job = new VCRedToolJob(home(dir, 1).toString(), List.of("node2", "localhost"));
        job.call();
        assertEquals(Status.SUCCEEDED, job.getStatus());
        job.retry();
        assertEquals(4, calls(dir).size());
        // A home with no installer succeeds without any call, whether the list holds only the
        // local name or only a remote node. A null node list runs nothing either, so the count
        // stays at 4.
        for (List<String> nodes : List.of(List.of("localhost"), List.of("node2"))) {
            VCRedToolJob missing = new VCRedToolJob(dir.resolve("none").toString(), nodes);
            missing.call();
            assertEquals(Status.SUCCEEDED, missing.getStatus());
        }
        VCRedToolJob noNodes = new VCRedToolJob(dir.toString(), null);
        noNodes.call();
        assertEquals(Status.SUCCEEDED, noNodes.getStatus());
        assertEquals(4, calls(dir).size());
    }

    @Test
    void retriableJobsArePendingOrFailedAndRetryEnabled() {
        // A fresh job is pending and retry-enabled, so it lists itself. SUCCEEDED, or FAILED with
        // retry disabled, leaves it out.
        VCRedToolJob job = new VCRedToolJob("/h", List.of());
        assertEquals(List.of(job), job.getRetriableJobs());
        job.setStatus(Status.FAILED);
        assertEquals(List.of(job), job.getRetriableJobs());
        job.setStatus(Status.SUCCEEDED);
        assertTrue(job.getRetriableJobs().isEmpty());
        job.setStatus(Status.FAILED);
        job.setRetryEnabled(false);
        assertTrue(job.getRetriableJobs().isEmpty());

        Job pending = child(Status.PENDING, true), failed = child(Status.FAILED, true);
        // Of the five children, only the PENDING and FAILED ones with retry enabled count, kept in
        // insertion order. The parent, failed but with retry disabled, is not listed.
        for (Job j : List.of(pending, child(Status.FAILED, false), child(Status.SUCCEEDED, true),
                child(Status.INPROGRESS, true), failed)) {
            job.add(j, true);
        }
        assertEquals(List.of(pending, failed), job.getRetriableJobs());
    }

    private static Job child(Status status, boolean retry) {
        Job j = new Job("c", "child");
        j.setStatus(status);
        j.setRetryEnabled(retry);
        return j;
    }
}
