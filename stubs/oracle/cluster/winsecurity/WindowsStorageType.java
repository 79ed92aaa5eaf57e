// Stand-in for the kind of storage an ACL check is about; only passed through, so it has no
// constants (callers pass null).
package oracle.cluster.winsecurity;

public enum WindowsStorageType {
}
