/*
 * Builds an ordered list of jobs for one of two plug-ins, then runs, resumes or reverts them. It
 * keeps the ids of finished jobs, one per line, in a file in the checkpoint folder. The
 * constructor fills the shared JobContext with the command-line variables, the listeners and a
 * JobSettings entry per job. execute then drives each job through step, which makes it the
 * context's current job and brackets it with JOB_STARTED and JOB_EXECUTED events to every
 * listener. The done file is rewritten after each job, so a stopped run can be resumed or reverted
 * from where it ended.
 */
package oracle.install.example;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.install.commons.base.util.cli.CommandLineArgumentHandler;
import oracle.install.commons.pilot.AppOperationEvent;
import oracle.install.commons.pilot.AppOperationListener;
import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.JobSettings;
import oracle.install.commons.pilot.bean.JobStatus;
import oracle.install.commons.pilot.bean.VariableSettings;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.exception.ExceptionManager;
import oracle.install.commons.util.progress.CompositeJob;
import oracle.install.commons.util.progress.Status;
import oracle.install.driver.oui.ConfigJob;
import oracle.install.ivw.common.driver.job.plugin.deploydbgoldimage.CreateDatabaseJob;
import oracle.install.ivw.common.driver.job.plugin.deploydbgoldimage.CreateListenerJob;
import oracle.install.ivw.common.driver.job.plugin.deploydbgoldimage.DeployDBGoldImageJob;
import oracle.install.ivw.common.driver.job.plugin.movedb.MoveDBJob;
import oracle.install.library.util.InstallDataDrivenJob;
import oracle.install.library.util.InstallerPilotProgressMonitor;
import oracle.install.library.util.PilotConfigToolsManager;
import oracle.install.library.util.PilotConfigToolsProgressMonitor;
import oracle.install.library.util.PilotExceptionHandler;
import oracle.install.library.util.PluginHelper;

/**
 * The host's part of a plug-in run, as the installer's job engine does it:
 * {@code Start <deploydbgoldimage|movedb> <run|resume|revert> [-silent] [VAR=value ...]}.
 * The checkpoint folder is the system property checkpoint.dir (default checkpoint/<plug-in>).
 */
public class Start {

    /**
     * Bundle name that add puts into each job's description key.
     */
    private static final String BUNDLE = "oracle.install.ivw.common.resource.StringResourceBundle";

    private final String plugin;
    private final JobContext jobContext = new JobContext();
    private final List<AppOperationListener> listeners = new ArrayList<>();
    /**
     * Insertion order is the run order and, reversed, the revert order; a second job with the same
     * id would replace the first in its original position.
     */
    private final Map<String, InstallDataDrivenJob<?, ?>> jobs = new LinkedHashMap<>();
    /**
     * Holds one finished job id per line; execute reads it at the start and rewrites it after
     * every job that completes or is reverted.
     */
    private final File doneFile;

    public Start(String plugin, Map<String, String> variables) {
        this.plugin = plugin;
        variables.forEach((k, v) -> jobContext.getGlobalVariableMap().put(k, new VariableSettings(k, v)));
        File checkpointDir = new File(System.getProperty("checkpoint.dir", "checkpoint" + File.separator + plugin));
        // Creates the folder and any missing parents before the context and the done file use it.
        checkpointDir.mkdirs();
        jobContext.setCheckpointDir(checkpointDir);
        doneFile = new File(checkpointDir, "succeeded.jobs");

        // The home the installer runs from: the ORACLE_HOME environment variable, else this folder.
        String home = System.getenv("ORACLE_HOME");
        System.setProperty("ORACLE_HOME", home != null ? home : System.getProperty("user.dir"));

        boolean deploy = plugin.equals("deploydbgoldimage");
        // Any name but the two known plug-ins throws here, after the checkpoint folder has already
        // been made.
        if (!deploy && !plugin.equals("movedb")) {
            throw new IllegalArgumentException("Unknown plug-in: " + plugin);
        }
        // Listeners are notified in this order: the plug-in's own ExecutionEventListener, then the
        // progress monitor, then the configuration tools monitor.
        listeners.add(deploy
            ? new oracle.install.ivw.common.driver.job.plugin.deploydbgoldimage.ExecutionEventListener()
            : new oracle.install.ivw.common.driver.job.plugin.movedb.ExecutionEventListener());
        // The monitor gets its composite job before it is registered, so it has one by the first
        // event.
        InstallerPilotProgressMonitor.getInstance().setCompositeJob(new CompositeJob("install", plugin, 1f));
        listeners.add(InstallerPilotProgressMonitor.getInstance());
        PilotConfigToolsProgressMonitor.getInstance().setConfigJob(new ConfigJob());
        listeners.add(PilotConfigToolsProgressMonitor.getInstance());
        ExceptionManager.setHandler(new PilotExceptionHandler());
        PilotConfigToolsManager.getInstance().setJobContext(jobContext);

        if (deploy) {
            add(new oracle.install.ivw.common.driver.job.plugin.deploydbgoldimage.InitializeJob(jobContext, new JobStatus(), "INITIALIZE"));
            // Four ids share the DeployDBGoldImageJob class, giving seven jobs for this plug-in;
            // the movedb branch gives six.
            for (String id : new String[] {"CREATE_LOCATIONS", "SETUP_SOFTWARE", "RUN_ORAINST_SCRIPT", "RUN_ROOTSCRIPT"}) {
                add(new DeployDBGoldImageJob(jobContext, new JobStatus(), id));
            }
            add(new CreateDatabaseJob(jobContext, new JobStatus(), "CREATE_DATABASE"));
            add(new CreateListenerJob(jobContext, new JobStatus(), "CREATE_LISTENER"));
        } else {
            add(new oracle.install.ivw.common.driver.job.plugin.movedb.InitializeJob(jobContext, new JobStatus(), "INITIALIZE"));
            for (String id : new String[] {"CREATE_LOCATIONS", "UNZIP_IMAGE", "SETUP_DBHOME_AS", "RUN_ROOTSCRIPT", "MOVE_DB"}) {
                add(new MoveDBJob(jobContext, new JobStatus(), id));
            }
        }
    }

    private void add(InstallDataDrivenJob<?, ?> job) {
        String id = job.getId().toString();
        jobs.put(id, job);
        // Turns the id into readable text, e.g. RUN_ROOTSCRIPT gives 'R' + "un rootscript" = "Run
        // rootscript"; an empty id would make charAt throw.
        String name = id.charAt(0) + id.substring(1).toLowerCase().replace('_', ' ');
        // The description joins the resource key, BUNDLE and that text with '@', e.g.
        // job.RUN_ROOTSCRIPT@<bundle>@Run rootscript.
        jobContext.getJobs().add(new JobSettings(id, "job." + id + "@" + BUNDLE + "@" + name));
    }

    public JobContext getJobContext() {
        return jobContext;
    }

    /**
     * Each listener receives the same event in registration order; an exception from one stops the
     * rest and propagates to the caller.
     */
    private void fire(AppOperationEvent.Type type) {
        AppOperationEvent event = new AppOperationEvent(type, jobContext);
        for (AppOperationListener listener : listeners) {
            listener.update(event);
        }
    }

    /** Runs the plug-in in the given mode; true when no job failed. */
    public boolean execute(String mode) throws IOException {
        List<String> done = doneFile.exists() ? Files.readAllLines(doneFile.toPath()) : new ArrayList<>();
        CompositeJob runtime = new CompositeJob(plugin, plugin, 1f);
        // A new runtime composite job holding every job is built on each call and handed to the
        // context before the first event.
        jobs.values().forEach(job -> runtime.add(job, true));
        jobContext.setRunTimeCompositeJob(runtime);
        fire(AppOperationEvent.Type.JOB_APP_LOADED);

        if (mode.equals("revert")) {
            fire(AppOperationEvent.Type.JOBS_REVERT_STARTED);
            // Jobs are undone last to first, so a job is reverted before the ones that ran ahead
            // of it.
            List<InstallDataDrivenJob<?, ?>> reverse = new ArrayList<>(jobs.values());
            java.util.Collections.reverse(reverse);
            for (InstallDataDrivenJob<?, ?> job : reverse) {
                // Only jobs recorded as finished are reverted; the others are passed over without
                // events.
                if (done.contains(job.getId().toString())) {
                    // A thrown exception or a FAILED status stops the revert and leaves this job
                    // and the earlier ones in the done file.
                    if (!step(job, () -> job.revert())) {
                        return false;
                    }
                    done.remove(job.getId().toString());
                    // Rewriting at once means a revert that stops later will not undo this job
                    // again.
                    Files.write(doneFile.toPath(), done);
                }
            }
            // Revert returns without the completion events that run and resume fire.
            return true;
        }

        boolean resume = mode.equals("resume");
        if (resume) {
            fire(AppOperationEvent.Type.JOBS_RESUME_STARTED);
        } else if (mode.equals("run")) {
            // A fresh run forgets earlier progress; the file itself changes only when the first
            // job finishes.
            done.clear();
        } else {
            // Any mode other than run, resume or revert throws before any job starts.
            throw new IllegalArgumentException("Unknown mode: " + mode);
        }
        fire(AppOperationEvent.Type.JOBS_LIST_POPULATED);
        for (InstallDataDrivenJob<?, ?> job : jobs.values()) {
            String id = job.getId().toString();
            boolean initialize = id.equals("INITIALIZE");
            // On resume, finished jobs are skipped, but INITIALIZE always runs again.
            if (resume && !initialize && done.contains(id)) {
                continue;
            }
            // A job that declines to run is reported and left out of the done list, so a resume
            // asks it again.
            if (!job.canRunJob()) {
                System.out.println(id + ": SKIPPED");
                continue;
            }
            Step run = job::call;
            // A resumed INITIALIZE runs retry instead of call, so call's recording of the error
            // and FAILED status is not applied; step still catches the exception.
            if (resume && initialize) {
                run = () -> {
                    job.retry();
                    return null;
                };
            }
            if (!step(job, run)) {
                return false;
            }
            // INITIALIZE is already listed on resume; this check keeps each id once.
            if (!done.contains(id)) {
                done.add(id);
            }
            // Saved after every job, so a stopped process loses at most the job in progress.
            Files.write(doneFile.toPath(), done);
            // the checkpoint keeps what the job added to the settings (e.g. the inventory location)
            PluginHelper.setSetupBean(jobContext.getSetupBean(), jobContext);
        }
        // Both completion events fire only when every job ran or was skipped.
        fire(AppOperationEvent.Type.JOBS_EXECUTION_COMPLETED);
        fire(AppOperationEvent.Type.JOBS_FINALIZE_COMPLETED);
        return true;
    }

    private interface Step {
        Object run() throws Exception;
    }

    /**
     * Returns false when the step throws or leaves the job FAILED.
     */
    private boolean step(InstallDataDrivenJob<?, ?> job, Step step) {
        jobContext.setCurrentJob(job);
        fire(AppOperationEvent.Type.JOB_STARTED);
        try {
            step.run();
        } catch (Exception e) {
            ExceptionManager.handle(e);
            System.out.println(job.getId() + ": FAILED: " + e.getMessage());
            return false;
        } finally {
            // Fires even on failure, so listeners always see a started job end.
            fire(AppOperationEvent.Type.JOB_EXECUTED);
        }
        System.out.println(job.getId() + ": " + job.getStatus());
        // Only FAILED counts as failure; any other status, printed above, lets the run go on.
        return job.getStatus() != Status.FAILED;
    }

    public static void main(String[] args) throws Exception {
        // Exit codes: 2 for bad usage, 1 when a job failed, 0 when all succeeded.
        if (args.length < 2) {
            System.err.println("usage: Start <deploydbgoldimage|movedb> <run|resume|revert> [-silent] [VAR=value ...]");
            System.exit(2);
        }
        CommandLineArgumentHandler.getInstance().setArguments(args);
        // Silent mode is on when -silent appears anywhere among the arguments.
        Application.setCommandLineSwitchEnabled("-silent", java.util.Arrays.asList(args).contains("-silent"));
        Map<String, String> variables = new LinkedHashMap<>();
        // Arguments from the third on become variables when they hold '=' after the first
        // character: SID=db1=x maps SID to db1=x, while -silent and =x are ignored; a repeated
        // name keeps its last value.
        for (int i = 2; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq > 0) {
                variables.put(args[i].substring(0, eq), args[i].substring(eq + 1));
            }
        }
        boolean ok = new Start(args[0], variables).execute(args[1]);
        System.exit(ok ? 0 : 1);
    }
}
