/*
 * Contract for showing a short text message in a player's action bar.
 */
package com.gmail.davideblade99.fullcloak.nms;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public interface ActionBar {
    void sendActionBar(@NotNull Player player, @NotNull String msg);
}
