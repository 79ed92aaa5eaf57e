// Stand-in for the cluster command tool that runs a program on cluster nodes. No other node can be
// reached here, so the program runs on this machine once for each node given.
package oracle.ops.mgmt.cluster;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClusterCmd {
    /** True when every run exits 0; options are not used (callers pass null). */
    public boolean runCmd(String cmd, String[] args, Object options, String[] nodes) throws ClusterException {
        List<String> command = new ArrayList<>(List.of(cmd));
        command.addAll(Arrays.asList(args));
        boolean ok = true;
        for (String node : nodes) {
            try {
                ok &= new ProcessBuilder(command).inheritIO().start().waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                throw new ClusterException("Cannot run " + cmd + " on " + node + ": " + e);
            }
        }
        return ok;
    }
}
