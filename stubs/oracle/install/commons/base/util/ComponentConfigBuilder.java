// Stand-in for the installer framework's component configuration loader: parses a source once and
// keeps the result until a reload is asked for.
package oracle.install.commons.base.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ComponentConfigBuilder {
    private static final ComponentConfigBuilder instance = new ComponentConfigBuilder();
    private final Map<ComponentConfigSource, ComponentConfig> cache = new HashMap<>();

    public static ComponentConfigBuilder getInstance() {
        return instance;
    }

    public ComponentConfig getComponentBean(ComponentConfigSource source) throws IOException {
        return getComponentBean(source, false);
    }

    public synchronized ComponentConfig getComponentBean(ComponentConfigSource source, boolean reload)
            throws IOException {
        ComponentConfig config = cache.get(source);
        if (config == null || reload) {
            config = new ComponentConfig();
            for (String line : source.lines()) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    String[] f = line.split("\\s*\\|\\s*");
                    config.addComponent(new InstallComponent(f[0], Boolean.parseBoolean(f[1]),
                            Boolean.parseBoolean(f[2]), Boolean.parseBoolean(f[3])));
                }
            }
            cache.put(source, config);
        }
        return config;
    }
}
