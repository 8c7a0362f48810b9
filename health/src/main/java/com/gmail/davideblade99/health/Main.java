package com.gmail.davideblade99.health;

import com.gmail.davideblade99.health.config.Config;
import com.gmail.davideblade99.health.messages.Messages;

import org.bukkit.plugin.java.JavaPlugin;

/** Punto di ingresso: prepara config.yml e i messaggi, poi si disabilita se un passo è fallito */
public final class Main extends JavaPlugin {

    private boolean enable = true;

    @Override
    public void onEnable() {
        new Config(this).config(); //Prima la configurazione: Messages legge Locale
        new Messages(this).messages();
        if (enable) {
            getServer().getConsoleSender().sendMessage("§aHealth has been enabled! (Version: " + getDescription().getVersion() + "§a)");
        } else {
            setEnabled(false);
        }
    }

    @Override
    public void onDisable() {
        getServer().getConsoleSender().sendMessage("§aHealth has been disabled! (Version: " + getDescription().getVersion() + "§a)");
    }

    /**
     * Registra l'esito di un passo: se false il plugin si disabilita alla fine di onEnable
     * @param enabled boolean
     */
    public void enabled(boolean enabled) {
        this.enable = enabled;
    }
}
