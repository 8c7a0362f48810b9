/* The stand-in game server's console: it loads the plug-in jars given as arguments, then reads
   one line at a time and prints what followed (see README for the lines). */
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        for (String jar : args) {
            try {
                server.load(new File(jar));
            } catch (Exception e) {
                server.log("Could not load " + jar + ": " + e);
            }
        }
        print(server);
        Thread ticker = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (server) {
                    server.advance(1);
                    print(server);
                }
            }
        });
        ticker.setDaemon(true);
        ticker.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String[] words = line.trim().split("\\s+");
            try {
                if (words[0].equals("wait")) {
                    Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
                    continue;
                }
                synchronized (server) {
                    run(server, line.trim(), words);
                }
            } catch (RuntimeException e) {
                server.log("Cannot do '" + line.trim() + "': " + e.getMessage());
            }
            synchronized (server) {
                print(server);
            }
        }
        synchronized (server) {
            server.stop();
            print(server);
        }
    }

    /**
     * Player actions such as join, chat, move, hit and splash arrive here as typed console lines,
     * whereas a real server gets them from connected game clients.
     */
    private static void run(Server server, String line, String[] words) {
        if (words[0].isEmpty()) {
            return;
        } else if (words[0].equals("join")) {
            boolean op = words.length > 2 && words[2].equals("op");
            server.join(words[1], op, Arrays.copyOfRange(words, op ? 3 : 2, words.length));
            return;
        } else if (line.startsWith("/")) {
            server.command(server.getConsoleSender(), line.substring(1));
            return;
        }
        Player player = player(server, words[0]);
        String rest = line.substring(words[0].length()).trim();
        if (rest.startsWith("/")) {
            server.command(player, rest.substring(1));
            return;
        }
        switch (words[1]) {
            case "quit" -> server.quit(player);
            case "state" -> server.log(server.state(player));
            case "chat" -> server.chat(player, rest.substring(4).trim());
            case "sneak" -> server.sneak(player, true);
            case "unsneak" -> server.sneak(player, false);
            case "move" -> server.move(player, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            case "hit" -> server.hit(player, player(server, words[2]));
            case "shoot" -> server.shoot(player, EntityType.valueOf(words[2].toUpperCase()), player(server, words[3]));
            case "splash" -> {
                List<PotionEffect> effects = new ArrayList<>();
                for (String name : words[2].split(",")) {
                    // Each splashed effect gets a fixed 200 ticks at amplifier 0, whatever its
                    // name, while a real splash potion carries the duration and level of its own
                    // effects.
                    effects.add(new PotionEffect(PotionEffectType.getByName(name), 200, 0));
                }
                List<Player> targets = new ArrayList<>();
                for (int i = 3; i < words.length; i++) {
                    targets.add(player(server, words[i]));
                }
                // With no target names, every online player is hit whatever their distance, unlike
                // a real splash, which reaches only entities near where it lands.
                server.splash(player, effects, words.length > 3 ? targets : Arrays.asList(server.getOnlinePlayers()));
            }
            case "rightclick" -> server.rightClick(player, player(server, words[2]));
            case "click" -> server.click(player, Integer.parseInt(words[2]));
            default -> throw new IllegalArgumentException("unknown action " + words[1]);
        }
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }

    private static void print(Server server) {
        for (String line : server.newLog()) {
            System.out.println(line);
        }
    }
}
