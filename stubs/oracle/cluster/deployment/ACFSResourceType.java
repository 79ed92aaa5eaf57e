// Stand-in for the clusterware's kinds of ACFS file system resource.
package oracle.cluster.deployment;

public enum ACFSResourceType {
    ACFS_TYPE, ACFS_CLUSTER_TYPE, DBAASFS_TYPE, DBAASFS_CLUSTER_TYPE
}
