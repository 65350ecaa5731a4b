// Stand-in for the Fabric loader (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

/** The loader: the game folder (the working directory, or -Dhost.dir), its config folder, and the mods on the class path. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Set<String> mods = new LinkedHashSet<>();

    private FabricLoader() {
        try {
            Enumeration<URL> e = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (e.hasMoreElements()) {
                try (InputStreamReader r = new InputStreamReader(e.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(r).getAsJsonObject();
                    mods.add(mod.get("id").getAsString());
                }
            }
        } catch (java.io.IOException ex) {
            throw new java.io.UncheckedIOException(ex);
        }
    }

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() { return Path.of(System.getProperty("host.dir", ".")).toAbsolutePath().normalize(); }

    public Path getConfigDir() {
        Path p = getGameDir().resolve("config");
        try { Files.createDirectories(p); } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
        return p;
    }

    public boolean isModLoaded(String id) { return mods.contains(id); }

    public boolean isDevelopmentEnvironment() { return false; }
}
