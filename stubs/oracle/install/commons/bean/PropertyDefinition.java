// Stand-in for the installer framework's bean property description: name, getter and setter.
package oracle.install.commons.bean;

import java.lang.reflect.Method;

public class PropertyDefinition {
    private final String name;
    private final Method getter;
    private final Method setter;

    public PropertyDefinition(String name, Method getter, Method setter) {
        this.name = name;
        this.getter = getter;
        this.setter = setter;
    }

    public String getName() {
        return name;
    }

    public Method getGetter() {
        return getter;
    }

    public Method getSetter() {
        return setter;
    }
}
