// Stand-in for the installer job engine's variable: a name and its value.
package oracle.install.commons.pilot.bean;

public class VariableSettings {
    private final String name;
    private final String value;

    public VariableSettings(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
