package com.gmail.davideblade99.fullcloak.listeners;

import com.gmail.davideblade99.fullcloak.Main;
import com.gmail.davideblade99.fullcloak.events.Events;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class FullCloakListener implements Listener {
    protected Main plugin;

    // The same list that Events fills and empties, so listeners see who is hidden right now.
    protected ArrayList<Player> invisible = Events.invisible;

    public FullCloakListener(Main plugin) {
        this.plugin = plugin;
    }
}
