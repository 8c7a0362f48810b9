/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Nested maps stay plain maps here, whereas Bukkit's YamlConfiguration turns them into
 * configuration sections.
 */
public class YamlConfiguration extends FileConfiguration {
    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object parsed;
        try {
            parsed = new Yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("Invalid YAML", e);
        }
        if (parsed != null && !(parsed instanceof Map)) {
            throw new InvalidConfigurationException("The top level is not a map of keys", null);
        }
        map.clear();
        if (parsed != null) {
            map.putAll(withStringKeys((Map<?, ?>) parsed));
        }
    }
}
