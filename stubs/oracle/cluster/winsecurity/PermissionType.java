// Stand-in for the kind of access an ACL check asks about; only passed through, so it has no
// constants (callers pass null).
package oracle.cluster.winsecurity;

public enum PermissionType {
}
