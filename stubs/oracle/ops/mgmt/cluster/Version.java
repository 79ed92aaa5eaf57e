// Stand-in for the cluster software version descriptor; the Windows security stand-ins are handed
// one and need nothing from it.
package oracle.ops.mgmt.cluster;

public class Version {
}
