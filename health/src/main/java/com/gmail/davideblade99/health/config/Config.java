/*
 * Makes sure config.yml exists in the plugin folder, checks it, and loads it into the plugin's
 * configuration. config() copies the bundled default when the file is absent and reads its raw
 * lines with process(). It then uses find() on those lines to decide whether the Locale key is
 * present. A missing key, or a Locale other than en or it in any case, moves the file to
 * config.broken.<millis> and copies a fresh default. loadYamls() then loads the file into
 * getConfig(). A failing step prints to the console and calls enabled(false), which Main acts on
 * only after all its steps have run.
 */
package com.gmail.davideblade99.health.config;

import com.gmail.davideblade99.health.Main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public final class Config {

    private Main instance;
    private File file;
    private FileConfiguration config;
    private String source;
    /**
     * Raw text of config.yml filled by process() and scanned by find(); it is not read again after
     * a fresh default is copied.
     */
    private ArrayList<String> lines;

    /**
     * Inizializzatore
     * @param instance Main
     */
    public Config(Main instance) {
        this.instance = instance;
    }

    /** Metodo più importante da cui vengono chiamati gli altri metodi */
    public void config(){
        // Set first because fileExists() and loadYamls() use it; process() builds the same path
        // from the data folder.
        file = new File(instance.getDataFolder(), "config.yml");

        fileExists();

        config = new YamlConfiguration();

        // Must run before find(), which only scans lines.
        process();
        if (this.find("Locale")) {
            // && binds tighter than ||, so the file is moved when Locale is not a string, or when
            // it is neither en nor it. Locale "EN" passes, while "fr" or a number fails.
            if (!instance.getConfig().isString("Locale") || !instance.getConfig().getString("Locale").equalsIgnoreCase("en")
                    && !instance.getConfig().getString("Locale").equalsIgnoreCase("it")) {
                try {
                    // The millisecond suffix keeps earlier broken copies from being overwritten on
                    // later starts.
                    File broken = new File(instance.getDataFolder(), "config.broken." + System.currentTimeMillis());
                    Files.move(file.toPath(), broken.toPath());
                    instance.getServer().getConsoleSender().sendMessage("§cHealth: there are errors in configuration of config.yml. It has been renamed to " + broken.toString());
                    instance.getServer().getConsoleSender().sendMessage("§cHealth: it was created a new config.yml.");
                    // The move left no config.yml, so this copies the default in its place.
                    fileExists();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §ccouldn't rename config.yml file!");
                    instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §cwas disabled.");
                    // Only records the failure; loadYamls() below still runs on the file that
                    // could not be moved.
                    instance.enabled(false);
                }
            }
        } else {
            try {
                File broken = new File(instance.getDataFolder(), "config.broken." + System.currentTimeMillis());
                Files.move(file.toPath(), broken.toPath());
                instance.getServer().getConsoleSender().sendMessage("§cHealth: not found all strings in config.yml. It has been renamed to " + broken.toString());
                instance.getServer().getConsoleSender().sendMessage("§cHealth: it was created a new config.yml.");
                fileExists();
            } catch(Exception ex){
                ex.printStackTrace();
                instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §ccouldn't rename config.yml file!");
                instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §cwas disabled.");
                instance.enabled(false);
            }
        }
        // Loads whichever file is now present: the original one or the freshly copied default.
        loadYamls();
    }
    
    /** Carica il file di configurazione */
    private void loadYamls() {
        try {
            instance.getConfig().load(file);
        } catch (Exception ex) {
            ex.printStackTrace();
            instance.getServer().getConsoleSender().sendMessage("§cHealth failed to load config.yml.");
            instance.getServer().getConsoleSender().sendMessage("§cHealth: report this stack trace to ExampleDev.");
            instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §cwas disabled.");
            instance.enabled(false);
        }
    }

    /** Crea il file config.yml se non esiste */
    private void fileExists() {
        try {
            // An existing file is never overwritten, even when it is broken.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                // If the jar has no such resource, the read in copy() throws NullPointerException,
                // which copy() catches and reports.
                copy(instance.getResource("config.yml"), file);
            }
        } catch (Exception ex) {
            instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §ccouldn't create config.yml file!");
            instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §cwas disabled.");
            ex.printStackTrace();
            instance.enabled(false);
        }
    }

    /**
     * Copia il contenuto dello stream nel file specificato
     * @param input InputStream
     * @param file File
     */
    private void copy(InputStream input, File file) {
        try {
            OutputStream output = new FileOutputStream(file);
            byte[] buf = new byte[2048];
            int number;
            // read returns -1 at end of stream, which ends the loop.
            while ((number = input.read(buf)) > 0) {
                output.write(buf, 0, number);
            }
            output.close();
            input.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            instance.getServer().getConsoleSender().sendMessage("§cHealth failed to copy config.yml from Health.jar.");
            instance.getServer().getConsoleSender().sendMessage("§cHealth: report this stack trace to ExampleDev.");
            instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §cwas disabled.");
            instance.enabled(false);
        }
    }

    /** Salva in lines le righe del file config.yml */
    private void process(){
        try {
            lines = new ArrayList<>();
            source = instance.getDataFolder() + "/config.yml";
            // try-with-resources closes the reader even when reading fails. A missing file throws
            // FileNotFoundException, an IOException, and is handled below.
            try (BufferedReader reader = new BufferedReader(new FileReader(source))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §ccouldn't process config.yml file!");
            instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §cwas disabled.");
            instance.enabled(false);
        }
    }
    
    /**
     * Verifica se esiste una riga non commentata che definisce la chiave specificata
     * @param name String
     * @return boolean
     */
    private boolean find(String name){
        // Keys are matched regardless of case.
        name = name.toLowerCase();
        for (String line : lines) {
            // Only lines whose very first character is '#' are skipped.
            if (line.startsWith("#")) { //Salta la riga se comincia col #
                continue;
            }
            // Trimming lets indented keys count, so a nested "  locale:" also matches, while
            // "Locales:" does not, because the colon must follow the name directly.
            if(line.toLowerCase().trim().startsWith(name + ":")) { return true; }
        }
        return false;
    }
}
