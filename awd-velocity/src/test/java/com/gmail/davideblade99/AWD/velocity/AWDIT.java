/*
 * Checks that the proxy, loading the built jar at target/AWD.jar, reports the plugin's id, name,
 * version, description, url and authors as exactly these four lines in this order.
 */
package com.gmail.davideblade99.AWD.velocity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import com.velocitypowered.proxy.Velocity;
import org.junit.jupiter.api.Test;

class AWDIT {
    @Test
    void proxyLoadsThePluginAndReportsItsInfo() throws Exception {
        assertEquals(List.of("Loaded plugin awd: AntiWorldDownloader 2.7.0",
                "  description: Prevent stealing of your maps!",
                "  url: https://plugins.example/resources/antiworlddownloader/",
                "  authors: ExampleAuthor"), Velocity.load(new File("target/AWD.jar")));
    }
}
