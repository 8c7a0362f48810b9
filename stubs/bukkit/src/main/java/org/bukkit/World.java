/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class World {
    private final Server server;
    private final String name;
    /** Every effect played in this world, in order. */
    public final List<Effect> effects = new ArrayList<>();

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void playEffect(Location location, Effect effect, int data) {
        effects.add(effect);
        server.log("effect " + effect + " at " + location);
    }
}
