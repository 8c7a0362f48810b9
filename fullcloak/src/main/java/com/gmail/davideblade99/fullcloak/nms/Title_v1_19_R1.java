/*
 * Shows titles through Bukkit's own Player.sendTitle, so no server-internal code is needed.
 */
package com.gmail.davideblade99.fullcloak.nms;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public final class Title_v1_19_R1 implements Title {
    @Override
    public void sendTitle(@NotNull Player player, @NotNull String msgTitle, @NotNull String msgSubTitle, int ticks) {
        // Fades in and out over 20 ticks each; ticks sets only the stay time.
        player.sendTitle(msgTitle, msgSubTitle, 20, ticks, 20);
    }
}
