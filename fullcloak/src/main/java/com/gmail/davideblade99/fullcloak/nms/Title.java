/*
 * Contract for showing a title and subtitle to a player for a given number of ticks.
 */
package com.gmail.davideblade99.fullcloak.nms;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public interface Title {
    void sendTitle(@NotNull Player player, @NotNull String msgTitle, @NotNull String msgSubTitle, int ticks);
}
