package com.gmail.davideblade99.health.messages;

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
import java.util.HashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/** La classe Messages è quella che contiene e gestisce i messaggi */
public final class Messages {

    private Main instance;
    private File file, folder;
    
    private FileConfiguration messages;
    private String extention, source;
    private ArrayList<String> lines;

    /** Hashmap con tutti i messaggi con il loro nome "riconoscibile" e con il testo */
    public static HashMap<String, String> messageData = new HashMap<>();

    /**
     * Inizializzatore
     * @param instance Main
     */
    public Messages(Main instance){
        this.instance = instance;
    }

    /** Metodo più importante da cui vengono chiamati gli altri metodi */
    public void messages(){
        extention = instance.getConfig().getString("Locale"); //Estensione del file in base alla locale
        folder = new File(instance.getDataFolder(), "messages"); //Recupera la cartella messages
        file = new File(instance.getDataFolder() + "/messages", "messages_" + extention + ".yml"); //Recupera il file della locale
        
        folderExists(folder,"messages");

        fileExists(file,"messages_"+ extention +".yml");

        //Carica il file di configurazione e assegna il file per il parsing
        messages = new YamlConfiguration();
        process("messages_"+ extention +".yml"); //Salva in lines le stringhe del file
        //Controlla che siano presenti tutte le stringhe
        if (!this.find("HealmeSuccessful") || !this.find("FeedmeSuccessful") || !this.find("MustBePlayer") || !this.find("MustBeSurvival") || !this.find("HeartsSuccessful") || !this.find("CutletsSuccessful")
                || !this.find("NumberBetween1and10") || !this.find("HeartsOthersSuccessful") || !this.find("CutletsOthersSuccessful") || !this.find("HeartsByOthers") || !this.find("CutletsByOthers")
                || !this.find("ErrorInCommandHearts") || !this.find("ErrorInCommandCutlets") || !this.find("MessageToConsoleHeartsByConsoleSuccessful")
                || !this.find("MessageToConsoleCutletsByConsoleSuccessful") || !this.find("MessageToPlayerHeartsByConsoleSuccessful") || !this.find("MessageToPlayerCutletsByConsoleSuccessful")
                || !this.find("PlayerMustBeSurvival") || !find("SelectPlayer") || !find("PlayerNotFound") || !find("OnlyNumber") || !find("NoPermission")){
            try{
                File broken = new File(instance.getDataFolder() + "/messages", "messages_" + extention + ".broken." + System.currentTimeMillis());
                Files.move(file.toPath(), broken.toPath());
                instance.getServer().getConsoleSender().sendMessage("§cHealth: not found all strings in messages_" + extention + "§c. It has been renamed to " + broken.toString());
                folderExists(folder,"messages");
                fileExists(file,"messages_"+ extention +".yml");
                } catch(Exception ex){
                ex.printStackTrace();
                instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §ccouldn't rename messages_" + extention + ".yml!");
                instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §cwas disabled.");
                instance.enabled(false); //Disabilita il plugin
            }
        }
        loadYamls(); //Carica le chiavi dal file
        messageAdd(); //Aggiunge le chiavi all'hashmap
    }

    /** Carica il file di messaggi */
    private void loadYamls(){
        try {
            messages.load(file); //Carica il file di configurazione specificato per file
        } catch(Exception ex) {
            ex.printStackTrace();
            instance.getServer().getConsoleSender().sendMessage("§cHealth: failed to load messages_" + extention + ".yml.");
            instance.getServer().getConsoleSender().sendMessage("§cHealth: report this stack trace to ExampleDev.");
            instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §cwas disabled.");
            instance.enabled(false); //Disabilita il plugin perché non è riuscito ad accedere ai messaggi
        }
    }
    
    /**
     * Verifica che esista la cartella specificata nel percorso, in caso contrario la crea
     * @param file File
     * @param name String
     */
    private void folderExists(File file, String name){
        try {
            if (!file.exists()) {
                file.mkdirs(); //Crea la cartella specificata (e necessario parent folder)
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §ccouldn't create folder " + name + "§c.");
            instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §cwas disabled.");
            instance.enabled(false); //Disabilita il plugin perché non è riuscito ad accedere ai dati necessari
        }
    }
    
    /**
     * Verifica che esista il file specificato nel percorso, in caso contrario lo crea
     * @param file File
     * @param name String
     */
    private void fileExists(File file, String name){
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs(); //Crea la cartella se non esiste
                copy(instance.getResource(name), file); //Copia il file da Health.jar nella cartella del plugin
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §ccouldn't create " + name + "§c.");
            instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §cwas disabled.");
            instance.enabled(false); //Disabilita il plugin perché non è riuscito ad accedere ai dati necessari
        }
    }
    
    /**
     * Copia il contenuto dello stream nel file specificato
     * @param input InputStream
     * @param file File
     */
    private void copy (InputStream input, File file){
        try{
            OutputStream output = new FileOutputStream(file);
            byte[] buf = new byte[2048];
            int number;
            while((number = input.read(buf)) > 0){
                output.write(buf, 0, number);
            }
            output.close();
            input.close();
        } catch (Exception ex){
            ex.printStackTrace();
            instance.getServer().getConsoleSender().sendMessage("§cHealth: failed to copy " + input + " from Health.jar.");
            instance.getServer().getConsoleSender().sendMessage("§cHealth: report this stack trace to ExampleDev.");
            instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §cwas disabled.");
            instance.enabled(false);
        }
    }

    /** Aggiunge le chiavi all'hashmap messageData */
    private void messageAdd(){
        messageData.put("HealmeSuccessful", messages.getString("HealmeSuccessful"));
        messageData.put("FeedmeSuccessful", messages.getString("FeedmeSuccessful"));
        messageData.put("MustBePlayer", messages.getString("MustBePlayer"));
        messageData.put("MustBeSurvival", messages.getString("MustBeSurvival"));
        messageData.put("HeartsSuccessful", messages.getString("HeartsSuccessful"));
        messageData.put("CutletsSuccessful", messages.getString("CutletsSuccessful"));
        messageData.put("NumberBetween1and10", messages.getString("NumberBetween1and10"));
        messageData.put("HeartsOthersSuccessful", messages.getString("HeartsOthersSuccessful"));
        messageData.put("CutletsOthersSuccessful", messages.getString("CutletsOthersSuccessful"));
        messageData.put("HeartsByOthers", messages.getString("HeartsByOthers"));
        messageData.put("CutletsByOthers", messages.getString("CutletsByOthers"));
        messageData.put("ErrorInCommandHearts", messages.getString("ErrorInCommandHearts"));
        messageData.put("ErrorInCommandCutlets", messages.getString("ErrorInCommandCutlets"));
        messageData.put("MessageToConsoleHeartsByConsoleSuccessful", messages.getString("MessageToConsoleHeartsByConsoleSuccessful"));
        messageData.put("MessageToConsoleCutletsByConsoleSuccessful", messages.getString("MessageToConsoleCutletsByConsoleSuccessful"));
        messageData.put("MessageToPlayerHeartsByConsoleSuccessful", messages.getString("MessageToPlayerHeartsByConsoleSuccessful"));
        messageData.put("MessageToPlayerCutletsByConsoleSuccessful", messages.getString("MessageToPlayerCutletsByConsoleSuccessful"));
        messageData.put("PlayerMustBeSurvival", messages.getString("PlayerMustBeSurvival"));
        messageData.put("SelectPlayer", messages.getString("SelectPlayer"));
        messageData.put("PlayerNotFound", messages.getString("PlayerNotFound"));
        messageData.put("OnlyNumber", messages.getString("OnlyNumber"));
        messageData.put("NoPermission", messages.getString("NoPermission"));
    }
    
    /**
     * Salva in lines le righe del file dei messaggi
     * @param name String
     */
    private void process(String name){
        try {
            lines = new ArrayList<>();
            source = instance.getDataFolder() + "/messages/messages_" + extention + ".yml";
            try (BufferedReader reader = new BufferedReader(new FileReader(source))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §ccouldn't process " + name + "§c.");
            instance.getServer().getConsoleSender().sendMessage("§cHealth " + instance.getDescription().getVersion() + " §cwas disabled.");
            instance.enabled(false); //Disabilita il plugin
        }
    }
    
    /**
     * Verifica se esiste una riga non commentata che definisce la chiave specificata
     * @param name String
     * @return true se la chiave è presente
     */
    private boolean find(String name){
        name = name.toLowerCase();
        for (String line : lines) {
            if (line.startsWith("#")) { //Salta la riga se comincia col #
                continue;
            }
            if(line.toLowerCase().trim().startsWith(name + ":")) { return true; }
        }
        return false;
    }
}
