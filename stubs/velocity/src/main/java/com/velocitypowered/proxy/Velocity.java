/* Stand-in of the proxy: given plugin jars, it creates the class annotated with @Plugin in each
   and prints what the annotation says of the plugin. */
package com.velocitypowered.proxy;

import java.io.File;
import java.net.URLClassLoader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.velocitypowered.api.plugin.Plugin;

public final class Velocity {
    private Velocity() {
    }

    public static void main(String[] args) throws Exception {
        for (String jar : args) {
            load(new File(jar)).forEach(System.out::println);
        }
    }

    /** Loads the plugins of a jar and returns the lines that tell of them. */
    public static List<String> load(File jar) throws Exception {
        List<String> lines = new ArrayList<>();
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Velocity.class.getClassLoader());
        try (JarFile file = new JarFile(jar)) {
            for (JarEntry entry : Collections.list(file.entries())) {
                if (!entry.getName().endsWith(".class") || entry.getName().startsWith("META-INF/") || entry.getName().endsWith("module-info.class")) {
                    continue;
                }
                Class<?> type;
                try {
                    type = Class.forName(entry.getName().replace('/', '.').replaceAll("\\.class$", ""), false, loader);
                } catch (ClassNotFoundException | LinkageError e) {
                    continue;
                }
                Plugin plugin = type.getAnnotation(Plugin.class);
                if (plugin != null) {
                    // Only a no-argument constructor is called, whereas the real proxy builds the
                    // plugin class through an @Inject constructor, so a class with only such a
                    // constructor throws here.
                    type.getDeclaredConstructor().newInstance();
                    lines.add("Loaded plugin " + plugin.id() + ": " + plugin.name() + " " + plugin.version());
                    lines.add("  description: " + plugin.description());
                    lines.add("  url: " + plugin.url());
                    lines.add("  authors: " + String.join(", ", plugin.authors()));
                }
            }
        }
        if (lines.isEmpty()) {
            lines.add(jar + ": no class annotated with @Plugin");
        }
        return lines;
    }
}
