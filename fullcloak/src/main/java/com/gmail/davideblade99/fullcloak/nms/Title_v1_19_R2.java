/*
 * Shows titles through Bukkit's Player.sendTitle, exactly like the v1_19_R1 variant.
 */
package com.gmail.davideblade99.fullcloak.nms;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public final class Title_v1_19_R2 implements Title {
    /**
     * Total display time is ticks + 40; for ticks = 60, that is five seconds.
     */
    @Override
    public void sendTitle(@NotNull Player player, @NotNull String msgTitle, @NotNull String msgSubTitle, int ticks) {
        // fadeIn, stay, fadeOut -> in tick (20t = 1s).
        player.sendTitle(msgTitle, msgSubTitle, 20, ticks, 20);
    }
}
