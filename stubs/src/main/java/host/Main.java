// The launcher stand-in: does the host's part that the Fabric loader and the game do, and no more. It puts the game
// stand-in and the mods in one child-first class loader, applies the mods' Mixin configs with the served Mixin
// library, then hands over to host.game.Jeu, which creates the entrypoints and runs the game from the console.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Main {

    private Main() {}

    public static void main(String[] args) throws Exception {
        List<URL> urls = new ArrayList<>();
        for (String p : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!p.isEmpty()) urls.add(new File(p).toURI().toURL());
        }
        HostClassLoader loader = new HostClassLoader(urls.toArray(URL[]::new), Main.class.getClassLoader());
        MixinHost.loader = loader;
        Thread.currentThread().setContextClassLoader(loader);

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : mods(loader)) {
            if (!mod.has("mixins")) continue;
            for (JsonElement e : mod.getAsJsonArray("mixins")) {
                Mixins.addConfiguration(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
            }
        }
        // The configs apply only once the environment has moved on to the DEFAULT phase.
        Method phase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        phase.setAccessible(true);
        phase.invoke(null, MixinEnvironment.Phase.INIT);
        phase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        Class.forName("host.game.Jeu", true, loader).getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** Every fabric.mod.json on the class path. */
    public static List<JsonObject> mods(ClassLoader loader) throws Exception {
        List<JsonObject> mods = new ArrayList<>();
        Enumeration<URL> e = loader.getResources("fabric.mod.json");
        while (e.hasMoreElements()) {
            try (InputStreamReader r = new InputStreamReader(e.nextElement().openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(r).getAsJsonObject());
            }
        }
        return mods;
    }
}
