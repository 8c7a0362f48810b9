/*
 * Checks in the background whether a different build of the plugin has been published.
 * checkForUpdate returns at once when the Check-update setting is off; otherwise a new thread
 * fetches a JSON file list, takes the name of the last entry, cuts the version out of it and
 * compares it with the plugin's own version. The ResponseHandler is scheduled onto the server's
 * main thread only when the two differ, and each failure ends as a console message instead.
 */
package com.gmail.davideblade99.fullcloak;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class Updater {
    
    private Plugin plugin;
    
    public Updater(Plugin plugin) {
        
        if (plugin == null) {
            
            // Rejected up front because later steps read the config, description and server from
            // the plugin.
            throw new NullPointerException("FullCloak cannot be null.");
        } else {
            this.plugin = plugin;
        }
        
    }
    
    public void checkForUpdate(final ResponseHandler responseHandler) {
        
        if (!plugin.getConfig().getBoolean("Check-update")) {
            return;
        }
        
        // Network I/O stays off the server thread; nothing waits for or joins this thread.
        Thread updaterThread = new Thread(new Runnable() {
            public void run() {
                try {
                    
                    // The fullcloak.updater.url system property can point the check elsewhere. A
                    // response that is not a JSON array fails the cast and lands in the generic
                    // catch.
                    JSONArray filesArray = (JSONArray) readJson(System.getProperty("fullcloak.updater.url", "https://api.curseforge.com/servermods/files?projectIds=96796"));
                    if (filesArray.size() == 0) {
                        plugin.getServer().getConsoleSender().sendMessage("§cThe project ID (96796) provided for updating is invalid or curse had a problem.");
                        plugin.getServer().getConsoleSender().sendMessage("§cIf the error persists, please inform ExampleDev.");
                        return;
                    }
                    
                    // The latest uploaded file is the last one in the list
                    String name = (String) ((JSONObject) filesArray.get(filesArray.size() - 1)).get("name");
                    final String newVersion = getVersionFromJson(name);
                    
                    // A name with no '-' is thrown as NumberFormatException, so it gets the same
                    // format message as a bad version.
                    if (newVersion == null) {
                        throw new NumberFormatException();
                    }
                    
                    if (isNewerVersion(newVersion)) {
                        
                        // The handler runs later on the main thread via the scheduler, not on this
                        // worker thread.
                        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                            public void run() {
                                responseHandler.onUpdateFound(newVersion);
                            }
                        });
                    }
                    
                }
                catch (IOException e) {
                    
                    plugin.getServer().getConsoleSender().sendMessage("§cCould not contact BukkitDev to check for updates.");
                }
                catch (NumberFormatException e) {
                    
                    plugin.getServer().getConsoleSender().sendMessage("§cFile versions should follow the format 'FullCloak - VERSION'");
                }
                catch (Exception e) {
                    e.printStackTrace();
                    plugin.getServer().getConsoleSender().sendMessage("§cUnable to check for updates: unhandled exception.");
                }
                
            }
            
        });
        updaterThread.start();
        
    }
    
    // Compares the part of the plugin version before the last space with the remote one
    private boolean isNewerVersion(String versionOfJson) {
        
        // Cuts at the last space, so "1.4 beta" becomes "1.4"; a version with no space stays whole.
        String pluginVersion = plugin.getDescription().getVersion().lastIndexOf(' ') < 0 ? plugin.getDescription().getVersion() : plugin.getDescription().getVersion().substring(0, plugin.getDescription().getVersion().lastIndexOf(' '));
        if (pluginVersion == null) {
            pluginVersion = "0";
        }
        
        // Only string equality is tested, so any differing text counts as newer, e.g. "1.5"
        // against a remote "1.4" returns true.
        if (pluginVersion.equals(versionOfJson)) {
            return false;
        } else {
            return true;
        }
        
    }
    
    // File names look like "FullCloak - VERSION"
    private String getVersionFromJson(String fileName) {
        
        // "FullCloak - 1.5" has '-' at index 10, so the result starts at index 12 and gives "1.5".
        // A name with no '-' gives no version.
        return fileName.indexOf('-') < 0 ? null : fileName.substring(fileName.indexOf('-') + 2);
    }
    
    private Object readJson(String url) throws MalformedURLException, IOException {
        
        URLConnection conn = new URL(url).openConnection();
        
        // Connecting gives up after 5 seconds and reading after 8; a timeout surfaces as an
        // IOException and the 'Could not contact' message.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(8000);
        
        conn.addRequestProperty("User-Agent", "Updater (by ExampleDev)");
        
        conn.setDoOutput(true);
        
        // InputStreamReader without a charset decodes with the platform default; the reader and
        // the connection stream close once parse returns.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
            return JSONValue.parse(reader);
        }
    }
    
    /**
     * Implementations are invoked on the main server thread, and only with a version string that
     * differs from the plugin's.
     */
    public interface ResponseHandler {
        
        void onUpdateFound(String version);
    }
    
}
