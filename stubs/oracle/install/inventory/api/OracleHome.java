// Stand-in for the inventory library's home registration: a HOME entry of the central inventory.
package oracle.install.inventory.api;

public class OracleHome {
    private final String name;
    private final String location;

    public OracleHome(String name, String location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }
}
