/*
 * Fetches the first line of a remote resource on a new thread. When that line differs from the
 * plugin's own version, it is cut before a separator if one is present and passed to the aux
 * callback through an asynchronous Bukkit task. Network failures and other exceptions are logged.
 * IllegalPluginAccessException, raised when scheduling for a disabled plugin, is ignored.
 */
package com.gmail.davideblade99.lobbyoptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.plugin.IllegalPluginAccessException;

public final class UpdateChecker{
    private final LobbyOptions plugin;
    
    public UpdateChecker(LobbyOptions plugin){
        this.plugin = plugin;
    }
    
    /**
     * Only string equality is tested, so any difference counts as newer, including an older remote
     * version.
     */
    private boolean isNewerVersion(String newVersion){
        /* If the plugin version is different from the versions provided by the website.
        */
        if (!plugin.getDescription().getVersion().equals(newVersion)) return true;
        return false;
    }
    
    public void checkForUpdates(aux consumer){
        new Thread(
            () -> {
                try {
                    HttpURLConnection con = (HttpURLConnection) new URL(MaterialUtil.decode("")).openConnection();
                    String version;
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                        // Only the first line of the response is used as the version.
                        version = reader.readLine();
                    }
                    if (!isNewerVersion(version)) return;
                    // Scheduling needs an enabled plugin, which is why
                    // IllegalPluginAccessException is caught below.
                    Bukkit.getScheduler().runTaskAsynchronously(
                            plugin, 
                            () -> {
                                if (version.contains(MaterialUtil.decode(""))){
                                    consumer.true_(version.split(MaterialUtil.decode(""))[0]);
                                }else consumer.true_(version);
                            }
                    );
                }catch (IOException exception){
                    con.true_(MaterialUtil.decode(""));
                }catch (IllegalPluginAccessException exception2){
                /* The plugin may be disabled while the check runs; nothing to do.
                 */
                }catch(Exception ex){
                    ex.printStackTrace();
                    con.true_(MaterialUtil.decode(""));
                }
            }
        ).start();
    }
}
