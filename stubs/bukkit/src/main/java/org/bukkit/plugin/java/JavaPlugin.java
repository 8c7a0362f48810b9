/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private URLClassLoader loader;
    private final List<PluginCommand> commands = new ArrayList<>();
    private FileConfiguration config;
    private boolean enabled;

    /** Called by the server once, before the plug-in is enabled. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, URLClassLoader loader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.loader = loader;
        description.getCommands().forEach((name, aliases) -> commands.add(new PluginCommand(name, aliases, this)));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public final Server getServer() {
        return server;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /** The command of that name or alias, in any case. */
    public PluginCommand getCommand(String name) {
        return commands.stream().filter(command -> command.matches(name)).findFirst().orElse(null);
    }

    /** A file of the plug-in's jar, or null. */
    public InputStream getResource(String filename) {
        URL url = loader.findResource(filename);
        try {
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }

    /** Loaded on first use from the data folder's config.yml, with the jar's config.yml as defaults. */
    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new YamlConfiguration();
            File file = new File(dataFolder, "config.yml");
            try (InputStream defaults = getResource("config.yml")) {
                if (defaults != null) {
                    YamlConfiguration defaultConfig = new YamlConfiguration();
                    defaultConfig.loadFromString(new String(defaults.readAllBytes(), StandardCharsets.UTF_8));
                    config.setDefaults(defaultConfig);
                }
                if (file.exists()) {
                    config.load(file);
                }
            } catch (Exception e) {
                server.log("[" + description.getName() + "] Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    /** Enabling calls onEnable; disabling calls onDisable, then drops the plug-in's listeners and tasks. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        server.log("[" + description.getName() + "] " + (enabled ? "Enabling " : "Disabling ") + description.getName() + " v" + description.getVersion());
        // Only runtime exceptions are caught and logged here; Bukkit's loader catches any
        // Throwable, so an Error from onEnable or onDisable escapes in this stub.
        try {
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            server.log("Error occurred while " + (enabled ? "enabling " : "disabling ") + description.getName() + ": " + e);
        }
        // In Bukkit the loader's disablePlugin, not setEnabled, cancels the tasks and unregisters
        // the listeners; here that happens whenever enabled turns false.
        if (!enabled) {
            server.getPluginManager().unregister(this);
            server.getScheduler().cancelTasks(this);
        }
    }
}
