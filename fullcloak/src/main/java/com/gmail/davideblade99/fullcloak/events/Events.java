/*
 * Hides a player who holds fullcloak.hide when they start sneaking and shows them when they stop,
 * with a per-name cooldown between hidings and a scheduled task that ends a hiding after
 * MaxSecondInvisible seconds. Hiding refreshes cansee from the fullcloak.see permission, hides the
 * player from everyone not in it, applies the configured speed, a particle and a sound, and adds
 * them to the static invisible list. FullCloak reads and edits that list, and the other handlers
 * here use it to cancel hits and splash potions from hidden players and to undo or mark their
 * movement. Players in FullCloak.disable are left alone.
 */
package com.gmail.davideblade99.fullcloak.events;

import com.gmail.davideblade99.fullcloak.GUI;
import com.gmail.davideblade99.fullcloak.Main;
import com.gmail.davideblade99.fullcloak.commands.FullCloak;
import com.gmail.davideblade99.fullcloak.Messages;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;

public final class Events implements Listener{
	
	public Events(Main instance) {
        this.instance = instance;
    }
	private Main instance;
	
    /**
     * Maps a player name to the System.currentTimeMillis() value stamped when they stopped
     * sneaking with no cooldown running. While a name is present, starting to sneak hides nobody
     * until CooldownTime seconds have passed. It is keyed by name, so an entry outlives a quit.
     */
    public static HashMap<String, Long> cooldown = new HashMap<String, Long>();
    /**
     * Players hidden right now; each hide adds here and each way of showing the player again
     * removes them.
     */
    public static ArrayList<Player> invisible = new ArrayList<Player>();
    // The task that shows each player again after MaxSecondInvisible; a new hiding replaces it.
    private HashMap<String, Integer> timers = new HashMap<String, Integer>();
    /**
     * Players who held fullcloak.see at the last refresh; it is rebuilt just before each hiding
     * and only decides who is skipped when that one player is hidden.
     */
    private ArrayList<Player> cansee = new ArrayList<Player>();
    

    /**
     * Only players with fullcloak.hide are handled, and only while at least two players are
     * online; the first branch starts a hiding, the else branch at the bottom ends one.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerToggleSneak(PlayerToggleSneakEvent event) {
       final Player player = event.getPlayer();
        if (player.hasPermission("fullcloak.hide")) {
            // With zero or one player online the whole handler does nothing, the showing half
            // included.
            if (!(Bukkit.getOnlinePlayers().length == 1 || Bukkit.getOnlinePlayers().length == 0)) {
                final int cooldownTime = this.instance.getConfig().getInt("CooldownTime");
                // player.isSneaking() still holds the state from before this toggle, so false
                // means the player is starting to sneak.
                if (!player.isSneaking()) {
                    // A player who ran /fullcloak disable is neither hidden nor put on cooldown.
                    if (FullCloak.disable.contains(player)) {
                        return;
                    }
                    // With no cooldown entry the player is hidden at once. The same steps are
                    // repeated in the expired-cooldown branch further down, so a change to one
                    // must be mirrored in the other.
                    if (!cooldown.containsKey(player.getName())) {
                    	// Brings cansee in line with current permissions: holders of fullcloak.see
                    	// are added and players who lost it are dropped.
                    	for (Player players : Bukkit.getOnlinePlayers()) {
                            if (players.hasPermission("fullcloak.see")) {
                                if (!cansee.contains(players)) {
                                    cansee.add(players);
                                }
                            } else if ((!players.hasPermission("fullcloak.see")) && cansee.contains(players)) {
                                cansee.remove(players);
                            }
                        }
                    	// Only players outside cansee lose sight of the hider; holders of
                    	// fullcloak.see keep seeing them.
                    	for (Player players : Bukkit.getOnlinePlayers()) {
                            if (!cansee.contains(players)) {
                                players.hidePlayer(player);
                            }
                        }
                    	// SpeedWhenInvisible is read as a double and cast to float for both fly
                    	// and walk speed; showing later sets them back to 0.1 and 0.2.
                    	player.setFlySpeed((float) this.instance.getConfig().getDouble("SpeedWhenInvisible"));
                        player.setWalkSpeed((float) this.instance.getConfig().getDouble("SpeedWhenInvisible"));
                        // The first GUI list that holds the player picks the particle, in the
                        // order tested below. If the player is in none of them, DefaultParticles
                        // is used and must spell an Effect constant exactly, or Effect.valueOf
                        // throws IllegalArgumentException.
                        if(!(GUI.heart.contains(player) || GUI.lava_pop.contains(player) || GUI.mobspawner_flames.contains(player) || GUI.note.contains(player) || GUI.potion_break.contains(player) || GUI.smoke.contains(player) || GUI.villager_thundercloud.contains(player) || GUI.ender_signal.contains(player))) {
                        	player.getWorld().playEffect(player.getLocation(), Effect.valueOf(this.instance.getConfig().getString("DefaultParticles")), 2);
                        } else {
                        	if (GUI.heart.contains(player)) {
                            	player.getWorld().playEffect(player.getLocation(), Effect.HEART, 2);
                            } else if (GUI.lava_pop.contains(player)) {
                            	player.getWorld().playEffect(player.getLocation(), Effect.LAVA_POP, 2);
                            } else if (GUI.mobspawner_flames.contains(player)) {
                            	player.getWorld().playEffect(player.getLocation(), Effect.MOBSPAWNER_FLAMES, 2);
                            } else if (GUI.note.contains(player)) {
                            	player.getWorld().playEffect(player.getLocation(), Effect.NOTE, 2);
                            } else if (GUI.potion_break.contains(player)) {
                            	player.getWorld().playEffect(player.getLocation(), Effect.POTION_BREAK, 2);
                            } else if (GUI.smoke.contains(player)) {
                            	player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 2);
                            } else if (GUI.villager_thundercloud.contains(player)) {
                            	player.getWorld().playEffect(player.getLocation(), Effect.VILLAGER_THUNDERCLOUD, 2);
                            } else if (GUI.ender_signal.contains(player)) {
                            	player.getWorld().playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 2);
                            }
                        }
                        // Player.playSound is heard by this player only, at volume 15 and pitch 1.
                        player.playSound(player.getLocation(), Sound.ENDERMAN_TELEPORT, 15, 1);
                        // From here on onDamage, onPotionSplash, onMove and the timer treat the
                        // player as hidden.
                        invisible.add(player);
                        BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
                        // Cancelling the task left by an earlier hiding keeps a stale timer from
                        // showing the player partway through this new one.
                        if (timers.containsKey(player.getName())) {
                            scheduler.cancelTask(timers.get(player.getName()));
                        }
                        // The delay is in ticks, 20 per second, so a MaxSecondInvisible of 30
                        // gives 600 ticks. The returned task id is stored so the next hiding can
                        // cancel it.
                        timers.put(player.getName(), scheduler.scheduleSyncDelayedTask(this.instance, new Runnable() {
                            public void run() {
                                // The limit is read again when the task runs. At 0 the task is
                                // scheduled with no delay but does nothing, so 0 means no time
                                // limit. A player already shown is skipped by the invisible check.
                                int seconds = instance.getConfig().getInt("MaxSecondInvisible");
                                if (seconds > 0 && invisible.contains(player)) {
                                    for (Player players : Bukkit.getOnlinePlayers()) {
                                        players.showPlayer(player);
                                    }
                                    player.setFlySpeed(0.1f);
                                    player.setWalkSpeed(0.2f);
                                    invisible.remove(player);
                                    // Both messages are looked up in Messages.messageData and have
                                    // their '&' colour codes translated.
                                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.messageData.get("Max-Time-Invisible-Reached")));
                                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.messageData.get("Show-Player")));
                                }
                            }
                        }, 20L * this.instance.getConfig().getInt("MaxSecondInvisible")));
                        if (this.instance.getConfig().getBoolean("MessageWhenBecomeInvisible")) {
                        	player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.messageData.get("Hide-Player")));
                        }
                    } else {
                        // Gives whole seconds left as the stamp plus CooldownTime minus now, with
                        // each time divided down to seconds first. A stamp of 100500 ms, a
                        // CooldownTime of 5 and a now of 103200 ms give 100 + 5 - 103 = 2.
                        long secondsLeft = cooldown.get(player.getName()) / 1000 + cooldownTime - System.currentTimeMillis() / 1000;
                        // 2 or more uses the Seconds word for %type and exactly 1 uses Second;
                        // both messages depend on Cooldown-message.
                        if (secondsLeft >= 2) {
                            if (this.instance.getConfig().getBoolean("Cooldown-message")) {
                            	player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.messageData.get("Seconds-Left-In-Cooldown")).replace("%seconds", String.valueOf(secondsLeft)).replace("%type", ChatColor.translateAlternateColorCodes('&', Messages.messageData.get("Seconds"))));
                            }
                        } else if (secondsLeft == 1) {
                            if (this.instance.getConfig().getBoolean("Cooldown-message")) {
                            	player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.messageData.get("Seconds-Left-In-Cooldown")).replace("%seconds", String.valueOf(secondsLeft)).replace("%type", ChatColor.translateAlternateColorCodes('&', Messages.messageData.get("Second"))));
                            }
                        } else if (secondsLeft <= 0) {
                            cooldown.remove(player.getName());
                            for (Player players : Bukkit.getOnlinePlayers()) {
                                if (players.hasPermission("fullcloak.see")) {
                                    if (!cansee.contains(players)) {
                                        cansee.add(players);
                                    }
                                } else if ((!players.hasPermission("fullcloak.see")) && cansee.contains(players)) {
                                    cansee.remove(players);
                                }
                            }
                            for (Player players : Bukkit.getOnlinePlayers()) {
                                if (!cansee.contains(players)) {
                                    players.hidePlayer(player);
                                }
                            }
                            player.setFlySpeed((float) this.instance.getConfig().getDouble("SpeedWhenInvisible"));
                            player.setWalkSpeed((float) this.instance.getConfig().getDouble("SpeedWhenInvisible"));
                            if(!(GUI.heart.contains(player) || GUI.lava_pop.contains(player) || GUI.mobspawner_flames.contains(player) || GUI.note.contains(player) || GUI.potion_break.contains(player) || GUI.smoke.contains(player) || GUI.villager_thundercloud.contains(player) || GUI.ender_signal.contains(player))) {
                            	player.getWorld().playEffect(player.getLocation(), Effect.valueOf(this.instance.getConfig().getString("DefaultParticles")), 2);
                            } else {
                            	if (GUI.heart.contains(player)) {
                                	player.getWorld().playEffect(player.getLocation(), Effect.HEART, 2);
                                } else if (GUI.lava_pop.contains(player)) {
                                	player.getWorld().playEffect(player.getLocation(), Effect.LAVA_POP, 2);
                                } else if (GUI.mobspawner_flames.contains(player)) {
                                	player.getWorld().playEffect(player.getLocation(), Effect.MOBSPAWNER_FLAMES, 2);
                                } else if (GUI.note.contains(player)) {
                                	player.getWorld().playEffect(player.getLocation(), Effect.NOTE, 2);
                                } else if (GUI.potion_break.contains(player)) {
                                	player.getWorld().playEffect(player.getLocation(), Effect.POTION_BREAK, 2);
                                } else if (GUI.smoke.contains(player)) {
                                	player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 2);
                                } else if (GUI.villager_thundercloud.contains(player)) {
                                	player.getWorld().playEffect(player.getLocation(), Effect.VILLAGER_THUNDERCLOUD, 2);
                                } else if (GUI.ender_signal.contains(player)) {
                                	player.getWorld().playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 2);
                                }
                            }
                            player.playSound(player.getLocation(), Sound.ENDERMAN_TELEPORT, 15, 1);
                            invisible.add(player);
                            BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
                            if (timers.containsKey(player.getName())) {
                                scheduler.cancelTask(timers.get(player.getName()));
                            }
                            timers.put(player.getName(), scheduler.scheduleSyncDelayedTask(this.instance, new Runnable() {
                                public void run() {
                                    int seconds = instance.getConfig().getInt("MaxSecondInvisible");
                                    if (seconds > 0 && invisible.contains(player)) {
                                        for (Player players : Bukkit.getOnlinePlayers()) {
                                            players.showPlayer(player);
                                        }
                                        player.setFlySpeed(0.1f);
                                        player.setWalkSpeed(0.2f);
                                        invisible.remove(player);
                                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.messageData.get("Max-Time-Invisible-Reached")));
                                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.messageData.get("Show-Player")));
                                    }
                                }
                            }, 20L * this.instance.getConfig().getInt("MaxSecondInvisible")));
                            if (this.instance.getConfig().getBoolean("MessageWhenBecomeInvisible")){
                            	player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.messageData.get("Hide-Player")));
                            }
                        }
                    }
                } else {
                    // This branch handles stopping to sneak. Disabled players return here too, so
                    // a hiding that began before disable is ended by FullCloak instead.
                    if (FullCloak.disable.contains(player)) {
                        return;
                    }
                    // While a cooldown runs, this branch only clears it once secondsLeft is below
                    // 0. A sneak begun inside the cooldown and released after it therefore leaves
                    // the next sneak free to hide.
                    if (cooldown.containsKey(player.getName())) {
                        long secondsLeft = cooldown.get(player.getName()) / 1000 + cooldownTime - System.currentTimeMillis() / 1000;
                        if (secondsLeft < 0) {
                            cooldown.remove(player.getName());
                            if (invisible.contains(player)) {
                                for (Player players : Bukkit.getOnlinePlayers()) {
                                    players.showPlayer(player);
                                }
                                player.setFlySpeed(0.1f);
                                player.setWalkSpeed(0.2f);
                                invisible.remove(player);
                                if (this.instance.getConfig().getBoolean("MessageWhenBecomeVisible")) {
                                	player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.messageData.get("Show-Player")));
                                }
                            }
                        }
                    } else {
                        // Stamping at release means the cooldown counts from when the player was
                        // shown, not from when they hid; the stamp is set even if the player was
                        // not hidden.
                        cooldown.put(player.getName(), System.currentTimeMillis());
                        if (invisible.contains(player)) {
                            for (Player players : Bukkit.getOnlinePlayers()) {
                                players.showPlayer(player);
                            }
                            player.setFlySpeed(0.1f);
                            player.setWalkSpeed(0.2f);
                            invisible.remove(player);
                            if (this.instance.getConfig().getBoolean("MessageWhenBecomeVisible")) {
                            	player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.messageData.get("Show-Player")));
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Runs at HIGHEST priority, so its cancel comes after handlers of lower priority. It cancels a
     * hit when a hidden player strikes another player directly, or when one of five projectile
     * types shot by a hidden player damages any entity.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDamage(EntityDamageByEntityEvent event) {
        Entity damaged = event.getEntity();
        Entity attacker = event.getDamager();
        // Melee needs both sides to be players, so a hidden player's direct hit on a mob goes
        // through.
        if ((damaged instanceof Player) && (attacker instanceof Player)) {
        	Player player = (Player) attacker;
            if (invisible.contains(player)) {
                event.setCancelled(true);
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.messageData.get("No-Hit-Player-When-Invisible")));
            }
        } else if ((attacker.getType() == EntityType.SNOWBALL) || (attacker.getType() == EntityType.ARROW) || (attacker.getType() == EntityType.FISHING_HOOK) || (attacker.getType() == EntityType.ENDER_PEARL) || (attacker.getType() == EntityType.EGG)) {
            // Each of the five types tested is a Projectile, so the cast holds.
            Projectile proj = (Projectile) event.getDamager();
            // A shooter that is not a Player leaves the hit alone.
            if (!(proj.getShooter() instanceof Player)) {
                return;
            }
            Player player = (Player) proj.getShooter();
            if (invisible.contains(player)) {
                event.setCancelled(true);
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.messageData.get("No-Hit-Player-When-Invisible")));
            }
        }
    }
    /**
     * Cancels the whole splash, for every entity it would reach, when a hidden player threw a
     * potion carrying any listed effect. Names are compared ignoring case, and an effect not
     * listed never cancels.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPotionSplash(PotionSplashEvent event) {
        for (PotionEffect e : event.getEntity().getEffects()) {
            if (e.getType().getName().equalsIgnoreCase("harm") || e.getType().getName().equalsIgnoreCase("poison") || e.getType().getName().equalsIgnoreCase("speed") || e.getType().getName().equalsIgnoreCase("slow") || e.getType().getName().equalsIgnoreCase("fast_digging") || e.getType().getName().equalsIgnoreCase("slow_digging") || e.getType().getName().equalsIgnoreCase("increase_damage") || e.getType().getName().equalsIgnoreCase("heal") || e.getType().getName().equalsIgnoreCase("jump") || e.getType().getName().equalsIgnoreCase("confusion") || e.getType().getName().equalsIgnoreCase("regeneration") || e.getType().getName().equalsIgnoreCase("damage_resistance") || e.getType().getName().equalsIgnoreCase("fire_resistance") || e.getType().getName().equalsIgnoreCase("water_breathing") || e.getType().getName().equalsIgnoreCase("night_vision") || e.getType().getName().equalsIgnoreCase("hunger") || e.getType().getName().equalsIgnoreCase("weakness") || e.getType().getName().equalsIgnoreCase("wither") || e.getType().getName().equalsIgnoreCase("health_boost") || e.getType().getName().equalsIgnoreCase("absorption") || e.getType().getName().equalsIgnoreCase("saturation")) {
                // This return leaves the method, not just the loop, since the shooter is the same
                // for every effect.
                if (!(event.getPotion().getShooter() instanceof Player)) {
                    return;
                }
                Player player = (Player) event.getPotion().getShooter();
                // The check runs once per listed effect, so the message is sent once for each
                // listed effect the potion carries.
                if (invisible.contains(player)) {
                    event.setCancelled(true);
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.messageData.get("No-Hit-Player-When-Invisible")));
                }
            }
        }
    }
    /**
     * With CanMoveWhenInvisible off, a hidden player's change of position is undone; with it on,
     * each move event of a hidden player can play their particle.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onMove(PlayerMoveEvent event) {
        boolean move = this.instance.getConfig().getBoolean("CanMoveWhenInvisible");
        Player player = event.getPlayer();
        if (!move) {
            // Only x, y and z are compared, so turning the head alone is never undone.
            if (event.getFrom().getX() != event.getTo().getX() || event.getFrom().getZ() != event.getTo().getZ() || event.getFrom().getY() != event.getTo().getY()) {
                if (invisible.contains(player)) {
                    Location location = player.getLocation();
                    float yaw = location.getYaw();
                    float pitch = location.getPitch();
                    World world = player.getWorld();
                    // Sends the player back to the from coordinates in their world, keeping the
                    // yaw and pitch read from the player.
                    player.teleport(new Location(world, event.getFrom().getX(), event.getFrom().getY(), event.getFrom().getZ(), yaw, pitch));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.messageData.get("No-Move-When-Invisible")));
                }
            }
        } else {
            // This branch has no coordinate check, so with ParticlesWhenPlayerTryToMove on, even
            // turning the head plays the particle. The choice follows the same list order and
            // default as in onPlayerToggleSneak.
            boolean particles = this.instance.getConfig().getBoolean("ParticlesWhenPlayerTryToMove");
            if (particles && invisible.contains(player)) {
            	if(!(GUI.heart.contains(player) || GUI.lava_pop.contains(player) || GUI.mobspawner_flames.contains(player) || GUI.note.contains(player) || GUI.potion_break.contains(player) || GUI.smoke.contains(player) || GUI.villager_thundercloud.contains(player) || GUI.ender_signal.contains(player))) {
                	player.getWorld().playEffect(player.getLocation(), Effect.valueOf(this.instance.getConfig().getString("DefaultParticles")), 2);
                } else {
                	if (GUI.heart.contains(player)) {
                    	player.getWorld().playEffect(player.getLocation(), Effect.HEART, 2);
                    } else if (GUI.lava_pop.contains(player)) {
                    	player.getWorld().playEffect(player.getLocation(), Effect.LAVA_POP, 2);
                    } else if (GUI.mobspawner_flames.contains(player)) {
                    	player.getWorld().playEffect(player.getLocation(), Effect.MOBSPAWNER_FLAMES, 2);
                    } else if (GUI.note.contains(player)) {
                    	player.getWorld().playEffect(player.getLocation(), Effect.NOTE, 2);
                    } else if (GUI.potion_break.contains(player)) {
                    	player.getWorld().playEffect(player.getLocation(), Effect.POTION_BREAK, 2);
                    } else if (GUI.smoke.contains(player)) {
                    	player.getWorld().playEffect(player.getLocation(), Effect.SMOKE, 2);
                    } else if (GUI.villager_thundercloud.contains(player)) {
                    	player.getWorld().playEffect(player.getLocation(), Effect.VILLAGER_THUNDERCLOUD, 2);
                    } else if (GUI.ender_signal.contains(player)) {
                    	player.getWorld().playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 2);
                    }
                }
            }
        }
    }
    /**
     * On quit the player's particle choice is dropped from all eight GUI lists. If hidden, they
     * are shown to everyone online and removed from invisible; the cooldown entry and timer are
     * left as they are.
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
    	Player player = event.getPlayer();
        GUI.heart.remove(player);
        GUI.lava_pop.remove(player);
        GUI.mobspawner_flames.remove(player);
        GUI.note.remove(player);
        GUI.potion_break.remove(player);
        GUI.smoke.remove(player);
        GUI.villager_thundercloud.remove(player);
        GUI.ender_signal.remove(player);
        // remove returns true only when the player was hidden, so visible players are not shown
        // again.
        if (invisible.remove(player)) {
            for (Player players : Bukkit.getOnlinePlayers()) {
                players.showPlayer(player);
            }
        }
    }

}
