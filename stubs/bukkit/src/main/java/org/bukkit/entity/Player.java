/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

/** A joined player: what plug-ins do to it is kept in its fields and told to the server's log. */
public class Player extends HumanEntity implements CommandSender, ProjectileSource {
    private final Server server;
    private final String name;
    private final boolean op;
    private final Set<String> permissions;
    public final List<String> messages = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    /** The players that this one cannot see. */
    public final Set<Player> hidden = new LinkedHashSet<>();
    public final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private Location location;
    private boolean sneaking, allowFlight;
    private float walkSpeed = 0.2f, flySpeed = 0.1f;
    private Entity passenger;
    private InventoryView openInventory;
    private final Inventory inventory = new Inventory(null, 36, "Inventory");
    /** The last title shown: title, subtitle, then fade in, stay and fade out in ticks. */
    public String[] title;
    public int[] titleTimes;

    public Player(Server server, String name, boolean op, Set<String> permissions) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.permissions = permissions;
        this.location = new Location(server.getWorld(), 0, 64, 0);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.log("[" + name + "] " + ChatColor.stripColor(message));
    }

    /**
     * An op gets every node here; in Bukkit a node registered with a false default is denied to
     * ops unless granted.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission.toLowerCase());
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
        server.log(name + (sneaking ? " sneaks" : " stops sneaking"));
    }

    public boolean canSee(Player player) {
        return !hidden.contains(player);
    }

    public void hidePlayer(Player player) {
        if (player != this && hidden.add(player)) {
            server.log(name + " can no longer see " + player.getName());
        }
    }

    public void showPlayer(Player player) {
        if (hidden.remove(player)) {
            server.log(name + " can see " + player.getName() + " again");
        }
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }

    /**
     * No range check here; Bukkit throws IllegalArgumentException for a speed outside -1 to 1.
     */
    public void setWalkSpeed(float speed) {
        walkSpeed = speed;
        server.log(name + " walk speed " + speed);
    }

    public float getFlySpeed() {
        return flySpeed;
    }

    public void setFlySpeed(float speed) {
        flySpeed = speed;
        server.log(name + " fly speed " + speed);
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Returns the stored object itself, so changing it moves the player; Bukkit returns a fresh
     * copy on each call.
     */
    public Location getLocation() {
        return location;
    }

    /**
     * Always succeeds and fires no event; Bukkit fires PlayerTeleportEvent and gives false when it
     * is cancelled.
     */
    public boolean teleport(Location location) {
        this.location = location;
        server.log(name + " teleported to " + location);
        return true;
    }

    /** Moves the player without a teleport; the server calls it when a move goes through. */
    public void setLocation(Location location) {
        this.location = location;
        server.log(name + " moves to " + location);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
        server.log(name + " hears " + sound);
    }

    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        effects.put(effect.getType(), effect);
        server.log(name + " gets potion effect " + effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        if (effects.remove(type) != null) {
            server.log(name + " loses potion effect " + type.getName());
        }
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
        server.log(name + (flight ? " may fly" : " may not fly"));
    }

    public Entity getPassenger() {
        return passenger;
    }

    public boolean setPassenger(Entity passenger) {
        this.passenger = passenger;
        server.log(passenger.getName() + " rides on " + name);
        return true;
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        this.title = new String[] {title, subtitle};
        this.titleTimes = new int[] {fadeIn, stay, fadeOut};
        server.log(name + " sees title '" + title + "' / '" + subtitle + "' (fade in " + fadeIn + ", stay " + stay + ", fade out " + fadeOut + " ticks)");
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Null when nothing is open; Bukkit instead returns the view of the player's own inventory.
     */
    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(this, inventory);
        server.log(name + " opens " + inventory);
        return openInventory;
    }

    public void closeInventory() {
        if (openInventory != null) {
            server.log(name + " closes '" + ChatColor.stripColor(openInventory.getTopInventory().getName()) + "'");
            openInventory = null;
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
