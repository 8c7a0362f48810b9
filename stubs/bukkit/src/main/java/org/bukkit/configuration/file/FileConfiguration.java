/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration extends ConfigurationSection {
    protected FileConfiguration() {
        super(new LinkedHashMap<>(), null);
    }

    /** Replaces the values with those of the file; the defaults stay. */
    public void load(File file) throws IOException, InvalidConfigurationException {
        loadFromString(Files.readString(file.toPath()));
    }

    public abstract void loadFromString(String contents) throws InvalidConfigurationException;

    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }
}
