/* Stand-in of the game server: it loads plug-in jars, keeps the players and the world, and runs
   the actions that the console (and the tests) ask for, telling each outcome to its log. */
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File pluginsFolder;
    private final World world = new World(this, "world");
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private int told;

    /** A server whose plug-ins keep their data in pluginsFolder/NAME; it becomes the one that Bukkit answers for. */
    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    /** Holds the game version of the setting mc.version, 1.8.8 by default. */
    public String getVersion() {
        return "stand-in (MC: " + System.getProperty("mc.version", "1.8.8") + ")";
    }

    public World getWorld() {
        return world;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Player[] getOnlinePlayers() {
        return players.values().toArray(new Player[0]);
    }

    /**
     * This looks up the exact name in any letter case; Bukkit's getPlayer also matches an online
     * player by the start of the name.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public void log(String line) {
        log.add(line);
    }

    /** The log lines written since the last call. */
    public List<String> newLog() {
        synchronized (log) {
            List<String> lines = new ArrayList<>(log.subList(told, log.size()));
            told = log.size();
            return lines;
        }
    }

    /** Loads a plug-in jar as its plugin.yml says and enables it. Each jar gets its own classes. */
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new PluginClassLoader(jar.toURI().toURL(), getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream pluginYml = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(pluginYml);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()), loader);
        plugins.add(plugin);
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    /**
     * No join event is fired here, unlike a real server, which calls PlayerJoinEvent, so plug-in
     * join handlers never run.
     */
    public Player join(String name, boolean op, String... permissions) {
        Set<String> granted = new LinkedHashSet<>();
        for (String permission : permissions) {
            granted.add(permission.toLowerCase());
        }
        Player player = new Player(this, name, op, granted);
        players.put(name.toLowerCase(), player);
        log(name + " joined" + (op ? " as operator" : "") + (granted.isEmpty() ? "" : " with " + String.join(", ", granted)));
        return player;
    }

    public void quit(Player player) {
        call(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase());
        log(player.getName() + " left");
    }

    /** A command line without its slash, as typed by the sender. */
    public void command(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) {
                command.execute(sender, words[0], java.util.Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    /**
     * Unlike a real server, the event is fired on the calling thread, and the line is always built
     * from the name and the given text. Handlers can therefore only cancel the message or change
     * its recipients.
     */
    public void chat(Player player, String message) {
        AsyncPlayerChatEvent event = call(new AsyncPlayerChatEvent(player, new LinkedHashSet<>(players.values())));
        if (!event.isCancelled()) {
            for (Player recipient : event.getRecipients()) {
                recipient.sendMessage("<" + player.getName() + "> " + message);
            }
        }
    }

    public void sneak(Player player, boolean sneaking) {
        if (!call(new PlayerToggleSneakEvent(player)).isCancelled()) {
            player.setSneaking(sneaking);
        }
    }

    /** The move goes through unless a handler cancelled it or teleported the player elsewhere. */
    public void move(Player player, double x, double y, double z) {
        Location from = player.getLocation();
        if (!call(new PlayerMoveEvent(player, from, new Location(world, x, y, z, from.getYaw(), from.getPitch()))).isCancelled()
                && player.getLocation() == from) {
            player.setLocation(new Location(world, x, y, z, from.getYaw(), from.getPitch()));
        }
    }

    public void hit(Player player, Entity target) {
        if (!call(new EntityDamageByEntityEvent(player, target)).isCancelled()) {
            log(target.getName() + " is hit by " + player.getName());
        }
    }

    public void shoot(Player player, EntityType type, Entity target) {
        log(player.getName() + " shoots " + type + " at " + target.getName());
        if (!call(new EntityDamageByEntityEvent(new Projectile(type, player), target)).isCancelled()) {
            log(target.getName() + " is hit by " + type);
        }
    }

    public void splash(Player player, List<PotionEffect> effects, List<Player> targets) {
        log(player.getName() + " throws a splash potion of " + effects.stream().map(e -> e.getType().getName()).collect(Collectors.joining(", ")));
        if (!call(new PotionSplashEvent(new ThrownPotion(player, effects))).isCancelled()) {
            for (Player target : targets) {
                for (PotionEffect effect : effects) {
                    target.addPotionEffect(effect, true);
                }
            }
        }
    }

    public void rightClick(Player player, Entity target) {
        if (!call(new PlayerInteractEntityEvent(player, target)).isCancelled()) {
            log(player.getName() + " right-clicks " + target.getName());
        }
    }

    /** A click on a slot of the open view (past the top inventory's slots: the player's own); unless cancelled, the player takes the item. */
    public void click(Player player, int slot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            log(player.getName() + " has no inventory open");
            return;
        }
        InventoryClickEvent event = call(new InventoryClickEvent(view, slot));
        if (!event.isCancelled() && event.getCurrentItem() != null) {
            log(player.getName() + " takes " + event.getCurrentItem() + " from slot " + slot);
            event.getClickedInventory().setItem(event.getSlot(), null);
        }
    }

    /** Runs ticks at once (20 ticks to a second). */
    public void advance(long ticks) {
        for (long i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    public String state(Player player) {
        List<String> hiddenFrom = new ArrayList<>();
        for (Player other : players.values()) {
            if (!other.canSee(player)) {
                hiddenFrom.add(other.getName());
            }
        }
        return player.getName() + (players.containsValue(player) ? " is online" : " is offline") + " at " + player.getLocation()
                + (player.isSneaking() ? ", sneaking" : "") + ", walk speed " + player.getWalkSpeed() + ", fly speed " + player.getFlySpeed()
                + (player.getAllowFlight() ? ", may fly" : "")
                + "\n  hidden from: " + hiddenFrom + ", cannot see: " + player.hidden
                + "\n  potion effects: " + player.effects.values()
                + (player.getPassenger() == null ? "" : "\n  passenger: " + player.getPassenger().getName())
                + (player.getOpenInventory() == null ? "" : "\n  open inventory: " + player.getOpenInventory().getTopInventory())
                + "\n  messages received: " + player.messages.size();
    }

    /** Disables the plug-ins, last loaded first. */
    public void stop() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            pluginManager.disablePlugin(plugins.get(i));
        }
        log("Server stopped");
    }

    private <T extends Event> T call(T event) {
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            log("(" + event.getClass().getSimpleName() + " cancelled)");
        }
        return event;
    }

    /** Looks in its own jar first, so that each loaded jar has classes (and static fields) of its own. */
    private static final class PluginClassLoader extends URLClassLoader {
        PluginClassLoader(URL jar, ClassLoader parent) throws MalformedURLException {
            super(new URL[] {jar}, parent);
        }

        @Override
        protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) {
                return loaded;
            }
            try {
                return findClass(name);
            } catch (ClassNotFoundException e) {
                return super.loadClass(name, resolve);
            }
        }
    }
}
