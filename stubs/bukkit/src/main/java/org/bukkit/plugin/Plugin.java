/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    FileConfiguration getConfig();

    Server getServer();

    PluginDescriptionFile getDescription();

    boolean isEnabled();
}
