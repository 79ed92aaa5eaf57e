// Stand-in for the kinds of Windows service user.
package oracle.cluster.winsecurity;

public enum ServiceUserTypes {
    VIRTUALACCOUNT
}
