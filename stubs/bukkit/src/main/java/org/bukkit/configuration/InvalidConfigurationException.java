/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
