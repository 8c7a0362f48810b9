/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What plugin.yml says: name, version, main class and the commands with their aliases. */
public class PluginDescriptionFile {
    private final String name, version, main;
    private final Map<String, List<String>> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(InputStream pluginYml) {
        Map<?, ?> yaml = new Yaml().load(pluginYml);
        name = String.valueOf(yaml.get("name"));
        version = String.valueOf(yaml.get("version"));
        main = String.valueOf(yaml.get("main"));
        if (yaml.get("commands") instanceof Map<?, ?> declared) {
            declared.forEach((command, settings) -> {
                Object aliases = settings instanceof Map<?, ?> map ? map.get("aliases") : null;
                commands.put(String.valueOf(command), aliases instanceof List<?> list ? list.stream().map(String::valueOf).toList()
                        : aliases == null ? List.of() : List.of(String.valueOf(aliases)));
            });
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Map<String, List<String>> getCommands() {
        return commands;
    }
}
