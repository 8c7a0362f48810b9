/*
 * Makes players with fullcloak.hide invisible by sneaking, but only while at least two players are
 * online. When player.isSneaking() is false, the player is hidden from everyone without
 * fullcloak.see, given the configured speed, and a task is scheduled to show them again after
 * MaxSecondInvisible seconds. The other branch shows them and starts a per-name cooldown that must
 * run out before the next hiding. The invisible list is shared by every handler: damage and splash
 * potions from an invisible player are cancelled, and their movement is either undone or answered
 * with particles.
 */
package com.gmail.davideblade99.fullcloak;

import com.gmail.davideblade99.fullcloak.commands.FullCloak;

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
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;

public final class Events implements Listener {
	/**
	 * Player name mapped to the System.currentTimeMillis() value when the player was last shown.
	 * An entry stays until a later toggle finds the cooldown over and removes it.
	 */
	private HashMap<String, Long> cooldown = new HashMap<String, Long>();
	/**
	 * Players currently hidden by this listener; the reveal paths and the timer remove them, and
	 * the other handlers test membership.
	 */
	private ArrayList<Player> invisible = new ArrayList<Player>();
	// The task that shows each player again after MaxSecondInvisible; a new hiding replaces it.
	private HashMap<String, Integer> timers = new HashMap<String, Integer>();
	/**
	 * Online players holding fullcloak.see as of the last hiding; these keep seeing hidden
	 * players. The list is refreshed only when someone hides, so a permission change takes effect
	 * at the next hiding.
	 */
	private ArrayList<Player> cansee = new ArrayList<Player>();
	private Main instance;

	protected Events(Main instance) {
		this.instance = instance;
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerToggleSneak(PlayerToggleSneakEvent event) {
		final Player player = event.getPlayer();
		if (player.hasPermission("fullcloak.hide")) {
			// Cooldown length in seconds, added to the stored timestamp when secondsLeft is
			// computed.
			int cooldownTime = instance.getConfig().getInt("Cooldown");
			// With zero or one player online the whole toggle is ignored, the reveal branch
			// included, so an already hidden player stays hidden until the timer or a later
			// toggle.
			if (Bukkit.getOnlinePlayers().length != 1
					&& Bukkit.getOnlinePlayers().length != 0) {
				if (!player.isSneaking()) {
					if (!FullCloak.disable.contains(player)) {
						// No cooldown entry means the player has never been shown, or an earlier
						// toggle already cleared an expired entry.
						if (!cooldown.containsKey(player.getName())) {
							// Brings cansee up to date before hiding: holders of fullcloak.see are
							// added and players who lost it are dropped.
							for (Player players : Bukkit.getOnlinePlayers()) {
								if (players.hasPermission("fullcloak.see")) {
									if (!cansee.contains(players)) {
										cansee.add(players);
									}
								} else if (!players
										.hasPermission("fullcloak.see")
										&& cansee.contains(players)) {
									cansee.remove(players);
								}
							}
							for (Player players : Bukkit.getOnlinePlayers()) {
								if (!cansee.contains(players)) {
									players.hidePlayer(player);
								}
							}
							// The config double is narrowed to float; Bukkit's speed setters
							// reject values outside -1 to 1 with an exception.
							player.setFlySpeed((float) instance.getConfig()
									.getDouble("SpeedWhenInvisible"));
							player.setWalkSpeed((float) instance.getConfig()
									.getDouble("SpeedWhenInvisible"));
							// Effect.valueOf throws if the configured name is not an Effect
							// constant, and the steps after it are then skipped.
							player.getWorld().playEffect(player.getLocation(),
									Effect.valueOf(instance.getConfig().getString("Particles")), 0);
							player.playSound(player.getLocation(),
									Sound.ENDERMAN_TELEPORT, 15, 1);
							invisible.add(player);
							BukkitScheduler scheduler = Bukkit.getServer()
									.getScheduler();
							// Cancels the previous hiding's task so an older timer cannot show the
							// player partway through this hiding.
							if (timers.containsKey(player.getName())) {
								scheduler.cancelTask(timers.get(player.getName()));
							}
							// The delay is 20 ticks per second, so MaxSecondInvisible 30 gives 600
							// ticks. The task re-reads the setting when it runs; at 0 or below it
							// returns at once, so no time limit applies.
							timers.put(player.getName(), scheduler.scheduleSyncDelayedTask(instance,
									new Runnable() {
						@Override
						public void run() {
							int seconds = instance.getConfig().getInt(
									"MaxSecondInvisible");
							if (seconds <= 0) {
								return;
							}
							// The player may already have been shown by releasing sneak; in that
							// case the task does nothing.
							if (invisible.contains(player)) {
								for (Player players : Bukkit
										.getOnlinePlayers()) {
									players.showPlayer(player);
								}
								// Shown again with speeds 0.1 for flying and 0.2 for walking, the
								// values every reveal path here uses.
								player.setFlySpeed(0.1f);
								player.setWalkSpeed(0.2f);
								invisible.remove(player);
								player.sendMessage(ChatColor
										.translateAlternateColorCodes(
												'&',
												Messages.messageData
												.get("MaxTimeInvisibleReached")));
								player.sendMessage(ChatColor
										.translateAlternateColorCodes(
												'&',
												Messages.messageData
												.get("ShowPlayer")));
							}
						}
					}, 20L * instance.getConfig().getInt(
							"MaxSecondInvisible")));
							player.sendMessage(ChatColor
									.translateAlternateColorCodes(
											'&',
											Messages.messageData.get("HidePlayer")));
						} else {
							// Whole seconds left, with each term truncated separately: a stored
							// 10500 ms, cooldownTime 5 and now 13900 ms give (10 + 5) - 13 = 2.
							long secondsLeft = ((cooldown.get(player.getName()) / 1000) + cooldownTime)
									- (System.currentTimeMillis() / 1000);
							// 2 or more uses the plural word and exactly 1 the singular one;
							// %seconds becomes the number and %type the word.
							if (secondsLeft >= 2) {
								player.sendMessage(ChatColor
										.translateAlternateColorCodes(
												'&',
												Messages.messageData
												.get("SecondsLeftInCoolDown"))
												.replace(
														"%seconds",
														secondsLeft
														+ "")
														.replace(
																"%type",
																ChatColor
																.translateAlternateColorCodes(
																		'&',
																		Messages.messageData
																		.get("Seconds"))));
							} else if (secondsLeft == 1) {
								player.sendMessage(ChatColor
										.translateAlternateColorCodes(
												'&',
												Messages.messageData
												.get("SecondsLeftInCoolDown"))
												.replace(
														"%seconds",
														secondsLeft
														+ "")
														.replace(
																"%type",
																ChatColor
																.translateAlternateColorCodes(
																		'&',
																		Messages.messageData
																		.get("Second"))));
							} else if (secondsLeft <= 0) {
								// The cooldown is over (0 at the earliest), so the entry is
								// dropped and the player is hidden with the same steps as a first
								// hiding, replacing any running timer.
								cooldown.remove(player.getName());
								for (Player players : Bukkit
										.getOnlinePlayers()) {
									if (players.hasPermission("fullcloak.see")) {
										if (!cansee.contains(players)) {
											cansee.add(players);
										}
									} else if (!players
											.hasPermission("fullcloak.see")
											&& cansee.contains(players)) {
										cansee.remove(players);
									}
								}
								for (Player players : Bukkit
										.getOnlinePlayers()) {
									if (!cansee.contains(players)) {
										players.hidePlayer(player);
									}
								}
								player.setFlySpeed((float) instance.getConfig()
										.getDouble("SpeedWhenInvisible"));
								player.setWalkSpeed((float) instance
										.getConfig().getDouble(
												"SpeedWhenInvisible"));
								player.getWorld()
								.playEffect(
										player.getLocation(),
										Effect.valueOf(instance.getConfig().getString("Particles")),
										0);
								player.playSound(player.getLocation(),
										Sound.ENDERMAN_TELEPORT, 15, 1);
								invisible.add(player);
								BukkitScheduler scheduler = Bukkit.getServer()
										.getScheduler();
								if (timers.containsKey(player.getName())) {
									scheduler.cancelTask(timers.get(player.getName()));
								}
								timers.put(player.getName(), scheduler.scheduleSyncDelayedTask(instance,
										new Runnable() {
									@Override
									public void run() {
										int seconds = instance.getConfig()
												.getInt("MaxSecondInvisible");
										if (seconds <= 0) {
											return;
										}
										if (invisible.contains(player)) {
											for (Player players : Bukkit
													.getOnlinePlayers()) {
												players.showPlayer(player);
											}
											player.setFlySpeed(0.1f);
											player.setWalkSpeed(0.2f);
											invisible.remove(player);
											player.sendMessage(ChatColor
													.translateAlternateColorCodes(
															'&',
															Messages.messageData
															.get("MaxTimeInvisibleReached")));
											player.sendMessage(ChatColor
													.translateAlternateColorCodes(
															'&',
															Messages.messageData
															.get("ShowPlayer")));
										}
									}
								}, 20L * instance.getConfig().getInt(
										"MaxSecondInvisible")));
								player.sendMessage(ChatColor
										.translateAlternateColorCodes(
												'&',
												Messages.messageData
												.get("HidePlayer")));
							}
						}
					}
				} else {
					if (!FullCloak.disable.contains(player)) {
						if (cooldown.containsKey(player.getName())) {
							long secondsLeft = ((cooldown.get(player.getName()) / 1000) + cooldownTime)
									- (System.currentTimeMillis() / 1000);
							// Strictly below 0, unlike the sneak branch's 0 or below, so at
							// exactly 0 the entry survives the release and the next sneak clears
							// it.
							if (secondsLeft < 0) {
								cooldown.remove(player.getName());
								if (invisible.contains(player)) {
									for (Player players : Bukkit
											.getOnlinePlayers()) {
										players.showPlayer(player);
									}
									player.setFlySpeed(0.1f);
									player.setWalkSpeed(0.2f);
									invisible.remove(player);
									player.sendMessage(ChatColor
											.translateAlternateColorCodes(
													'&',
													Messages.messageData
													.get("ShowPlayer")));
								}
							}
						} else {
							// The cooldown starts at the moment the player is shown, and it is
							// stored even when the timer already showed them.
							cooldown.put(player.getName(),
									System.currentTimeMillis());
							// The player is absent from invisible when the timer already showed
							// them; then only the cooldown is recorded.
							if (invisible.contains(player)) {
								for (Player players : Bukkit
										.getOnlinePlayers()) {
									players.showPlayer(player);
								}
								player.setFlySpeed(0.1f);
								player.setWalkSpeed(0.2f);
								invisible.remove(player);
								player.sendMessage(ChatColor
										.translateAlternateColorCodes(
												'&',
												Messages.messageData
												.get("ShowPlayer")));
							}
						}
					}
				}
			}
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onDamage(EntityDamageByEntityEvent event) {
		Entity damaged = event.getEntity();
		Entity attacker = event.getDamager();
		Player player;
		// Only a player hitting a player is checked directly. A player hitting a mob falls
		// through, and its entity type matches none of the projectile types below, so the hit
		// stands.
		if ((damaged instanceof Player) && (attacker instanceof Player)) {
			player = (Player) event.getDamager();
			if (invisible.contains(player)) {
				event.setCancelled(true);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						Messages.messageData.get("NoHitPlayerWhenInvisible")));
			}
		} else if ((attacker.getType() == EntityType.SNOWBALL)
				|| (attacker.getType() == EntityType.ARROW)
				|| (attacker.getType() == EntityType.FISHING_HOOK)
				|| (attacker.getType() == EntityType.ENDER_PEARL)
				|| (attacker.getType() == EntityType.EGG)) {
			// Each listed type is a projectile, so the cast holds; in this branch the damaged
			// entity may be any entity.
			Projectile proj = (Projectile) event.getDamager();
			// Projectiles may also come from mobs or dispensers
			if (proj.getShooter() instanceof Player) {
				player = (Player) proj.getShooter();
				if (invisible.contains(player)) {
					event.setCancelled(true);
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							Messages.messageData.get("NoHitPlayerWhenInvisible")));
				}
			}
		}
	}

	@EventHandler
	public void onPotionSplash(PotionSplashEvent event) {
		// Checks each effect of the thrown potion by name, ignoring case; a potion carrying two
		// listed effects cancels and sends the message twice.
		for (PotionEffect effect : event.getEntity().getEffects()) {
			if (effect.getType().getName().equalsIgnoreCase("harm")
					|| effect.getType().getName().equalsIgnoreCase("poison")
					|| effect.getType().getName().equalsIgnoreCase("speed")
					|| effect.getType().getName().equalsIgnoreCase("slow")
					|| effect.getType().getName()
					.equalsIgnoreCase("fast_digging")
					|| effect.getType().getName()
					.equalsIgnoreCase("slow_digging")
					|| effect.getType().getName()
					.equalsIgnoreCase("increase_damage")
					|| effect.getType().getName().equalsIgnoreCase("heal")
					|| effect.getType().getName().equalsIgnoreCase("jump")
					|| effect.getType().getName().equalsIgnoreCase("confusion")
					|| effect.getType().getName()
					.equalsIgnoreCase("regeneration")
					|| effect.getType().getName()
					.equalsIgnoreCase("damage_resistance")
					|| effect.getType().getName()
					.equalsIgnoreCase("fire_resistance")
					|| effect.getType().getName()
					.equalsIgnoreCase("water_breathing")
					|| effect.getType().getName()
					.equalsIgnoreCase("night_vision")
					|| effect.getType().getName().equalsIgnoreCase("hunger")
					|| effect.getType().getName().equalsIgnoreCase("weakness")
					|| effect.getType().getName().equalsIgnoreCase("wither")
					|| effect.getType().getName()
					.equalsIgnoreCase("health_boost")
					|| effect.getType().getName()
					.equalsIgnoreCase("absorption")
					|| effect.getType().getName()
					.equalsIgnoreCase("saturation")) {
				// Only a potion thrown by a currently invisible player is cancelled, and then for
				// every entity it would reach.
				if ((event.getPotion().getShooter() instanceof Player)) {
					Player player = (Player) event.getPotion().getShooter();
					if (invisible.contains(player)) {
						event.setCancelled(true);
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Messages.messageData.get("NoHitPlayerWhenInvisible")));
					}
				}
			}
		}
	}

	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		boolean move = instance.getConfig().getBoolean("CanMoveWhenInvisible");
		Player player = event.getPlayer();
		if(!move) {
			// Only x, y and z are compared, so turning the head alone is never blocked.
			if (event.getFrom().getX() != event.getTo().getX()
					|| event.getFrom().getZ() != event.getTo().getZ()
					|| event.getFrom().getY() != event.getTo().getY()) {
				if (invisible.contains(player)) {
					Location location = player.getLocation();
					float yaw = location.getYaw();
					float pitch = location.getPitch();
					World world = player.getWorld();
					// Sends the player back to the start of the move while keeping the current yaw
					// and pitch.
					player.teleport(new Location(world, event.getFrom().getX(),
							event.getFrom().getY(), event.getFrom().getZ(),
							yaw, pitch));
					player.sendMessage(ChatColor
							.translateAlternateColorCodes('&',
									Messages.messageData.get("NoMoveWhenInvisible")));
				}
			}
		} else {
			// When moving is allowed, each move event of an invisible player plays the particle
			// effect if this setting is true.
			boolean particles = instance.getConfig().getBoolean("ParticlesWhenPlayerTryToMove");
			if(particles) {
				if (invisible.contains(player)) {
					player.getWorld().playEffect(player.getLocation(),
							Effect.valueOf(instance.getConfig().getString("Particles")), 0);
				}
			}
		}
	}
}
