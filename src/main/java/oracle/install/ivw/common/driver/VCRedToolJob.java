/*
 * Installs the Visual C++ redistributable from the Oracle home's install directory as a required,
 * retriable progress job, on the local machine and on remote cluster nodes. The constructor picks
 * the executable name from the JVM's os.arch and registers the job as its own Retriable. getWork
 * hands the framework this object, and call() and retry() both run the same private install
 * routine. That routine runs one local node through ProcessLauncher, with output sent to the
 * logger, and runs the rest through ClusterCmd. Failures on either side are only logged.
 */
package oracle.install.ivw.common.driver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.commons.system.process.AbstractLineProcessor;
import oracle.install.commons.system.process.OutputProcessor;
import oracle.install.commons.system.process.ProcessLaunchInfo;
import oracle.install.commons.system.process.ProcessLauncher;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.Resource;
import oracle.install.commons.util.ResourceURL;
import oracle.install.commons.util.progress.CompositeJob;
import oracle.install.commons.util.progress.Job;
import oracle.install.commons.util.progress.Retriable;
import oracle.install.commons.util.progress.Status;
import oracle.install.ivw.common.resource.CommonDialogLabelResID;
import oracle.install.ivw.common.resource.StringResourceBundle;
import oracle.install.library.util.MachineInfo;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;

public class VCRedToolJob extends CompositeJob implements Callable<Void>, Retriable<Job> {

  /**
   * Logger handler
   */
  private static final Logger logger = Logger.getLogger(VCRedToolJob.class.getName());

  /**
   * Platform arch
   */
  private static final String arch = System.getProperty("os.arch");

  /**
   * vc redist tool executable name based on arch
   */
  private String vcredist_name;

  /**
   * Oracle home data member
   */
  private String oracleHome;

  /**
   * Cluster nodes data member
   */
  private List< String > clusterNodes;

  /**
   * Resources required for this job
   */
  public static final Resource resource =
    Application.getInstance().getResource(StringResourceBundle.class.getName());

  public VCRedToolJob(final String oracleHome,
                      final List< String > clusterNodes) {

    super("vcred", null, .10f);

    setDescription(Application.getInstance().getString(
                     ResourceURL.resURL(CommonDialogLabelResID.class.getName(),
                                        "vcredToolJob.description"),
                     "Setup VC Redistributable"));

    setRetryEnabled(true);
    setRequired(true);
    // Registering itself as Retriable lets getRetriableJobs below decide what a retry reruns.
    setRetriable(this);

    this.oracleHome = oracleHome;
    this.clusterNodes = clusterNodes;

    // Only the exact value "x86" selects the 32-bit installer; any other os.arch, such as "amd64",
    // selects vcredist_x64.exe.
    if (arch.equals("x86")) {
      vcredist_name = "vcredist_x86.exe";
    } else {
      vcredist_name = "vcredist_x64.exe";
    }

  }

  private void call(final boolean retry) throws Exception {

    setStatus(Status.INPROGRESS);

    // For an Oracle home of C:\app\db the command is C:\app\db\install\vcredist_x64.exe with /q
    // and /norestart. The same path and arguments go to the local node and the remote nodes.
    String cmd =
      oracleHome + File.separator + "install" + File.separator + vcredist_name;
    List< String > args = new ArrayList< String >();
    args.add("/q");
    args.add("/norestart");

    String[] argsArr = args.toArray(new String[] {});

    /*
     * Run vcredist to install VC redistributable on clusterNodes
     */
    clusterNodes = getClusterNodes();
    // With a null node list nothing is run, and the job still moves to SUCCEEDED.
    if (clusterNodes != null) {
      String localNode = null;

      List< String > remoteNodes = new ArrayList< String >();

      // Only the first node that MachineInfo reports as the local host runs locally. A later name
      // that also resolves locally, such as "node1" after "localhost", is added to the remote
      // list.
      for (String node : clusterNodes) {
        if (localNode == null &&
            MachineInfo.getInstance().isLocalHost(node)) {
          localNode = node;
        } else {
          remoteNodes.add(node);
        }
      }

      boolean succeeded = true;

      if (localNode != null) {
        List< String > command = new ArrayList< String >();
        command.add(cmd);
        command.addAll(args);
        ProcessBuilder pb = new ProcessBuilder(command);
        OutputProcessor stdOutProcessor = new AbstractLineProcessor() {
          @Override
          public void processLine(String line, int lineNumber) {
            logger.info(line);
          }
        };
        OutputProcessor stdErrProcessor = new AbstractLineProcessor() {
          @Override
          public void processLine(String line, int lineNumber) {
            logger.warning(line);
          }
        };

        ProcessLaunchInfo processLaunchInfo =
          new ProcessLaunchInfo(pb, stdOutProcessor, stdErrProcessor);

        // exitCode stays 0 when launch throws, so the catch is what marks that case as failed. A
        // nonzero exit from the installer also counts as failure.
        int exitCode = 0;

        try {
          exitCode = ProcessLauncher.launch(processLaunchInfo);
        } catch (Exception e) {
          succeeded = false;
          logger.log(Level.WARNING, e.getMessage(), e);
        }

        if (exitCode != 0) {
          succeeded = false;
        }


      }
      if (!remoteNodes.isEmpty()) {
        String[] nodes = remoteNodes.toArray(new String[] {});

        ClusterCmd clusterCmd = new ClusterCmd();
        try {
          // runCmd is the left operand, so it still runs on the remote nodes after a local
          // failure; the && then keeps an earlier false.
          succeeded = clusterCmd.runCmd(cmd, argsArr, null, nodes) && succeeded;
        } catch (ClusterException e) {
          succeeded = false;
          logger.log(Level.INFO,
                     "VC Redistributable tool failed in some or all remote nodes.");
          logger.log(Level.INFO, e.getMessage());
        }
      }

      if (!succeeded) {
        logger.log(Level.INFO, "VC Redistributable tool failed.");
      }

    }
    // This is reached even when succeeded is false, so a failed install never fails the job.
    setStatus(Status.SUCCEEDED);
  }

  /**
   * @{inheritDoc}
   */
  public Callable< ? > getWork() {
    return this;
  }

  /**
   * @{inheritDoc}
   */
  public Void call() throws Exception {
    call(false);
    return null;
  }

  /**
   * @{inheritDoc}
   */
  public void retry() throws Exception {
    call(true);
  }

  /**
   * @{inheritDoc}
   *
   * Returns the retriable jobs associated with this job
   *
   * @return The list of jobs that can be retried
   */
  public List< Job > getRetriableJobs() {

    List< Job > retriableJobs = new ArrayList< Job >();
    List< Job > jobList = getJobs();
    Status status;

    // With child jobs, only the retry-enabled ones in PENDING or FAILED are picked; of a SUCCEEDED
    // child and a FAILED child, only the FAILED one is picked. With no children, this job itself
    // is returned under the same test, or else an empty list.
    if (jobList.size() > 0) {

      for (Job job : jobList) {

        status = job.getStatus();
        if (job.isRetryEnabled() &&
            (status == Status.PENDING || status == Status.FAILED)) {
          logger.log(Level.INFO, "Selecting job named ''{0}'' for retry",
                     job.getDescription());
          retriableJobs.add(job);
        }
      }
    } else {
      status = getStatus();
      if (isRetryEnabled() &&
          (status == Status.PENDING || status == Status.FAILED)) {
        retriableJobs.add(this);
      }
    }

    return retriableJobs;
  }


  /**
   * Get Cluster nodes
   * @return
   */
  public List<String> getClusterNodes() {
    return clusterNodes;
  }

}
