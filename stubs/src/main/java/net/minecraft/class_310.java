// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

/**
 * MinecraftClient: the local player's client, with its window, its font, its options, its open screen, and while in
 * game its play connection, world and player. Tasks it is asked to run go at once: the console's thread is its thread.
 */
public class class_310 {
    private static class_310 instance;

    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    /** options */
    public final class_315 field_1690 = new class_315();
    /** runDirectory */
    public final File field_1697 = new File(System.getProperty("host.dir", ".")).getAbsoluteFile();
    /** world */
    public class_638 field_1687;
    /** player */
    public class_746 field_1724;
    /** interactionManager */
    public class_636 field_1761;
    /** mouse */
    public final class_312 field_1729 = new class_312();
    /** keyboard */
    public final class_309 field_1774 = new class_309(this);
    /** inGameHud */
    public final class_329 field_1705 = new class_329(this);
    /** particleManager */
    public final class_702 field_1713 = new class_702(this);
    /** worldRenderer */
    public final class_761 field_1769 = new class_761(this);
    private final class_757 rendu = new class_757(this);
    private final class_1144 sons = new class_1144();
    private final class_1060 textures = new class_1060();
    private final class_1076 langues = new class_1076();
    private final class_918 items = new class_918();
    private final class_374 toasts = new class_374();
    private final class_898 entites = new class_898(rendu.camera());
    private final Map<class_2960, Map<class_2960, class_1058>> atlas = new ConcurrentHashMap<>();
    private final class_1041 fenetre;
    private class_634 reseau;
    private BiConsumer<class_437, class_639> connexion;
    private boolean arret;

    public class_310(class_1041 fenetre) {
        this.fenetre = fenetre;
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() { return instance; }

    /** getWindow */
    public class_1041 method_22683() { return fenetre; }

    /** getNetworkHandler: null while not in game. */
    public class_634 method_1562() { return reseau; }

    /** The client enters the play phase with this handler, in a world of its own with its player, or leaves it (null). */
    public void reseau(class_634 handler, class_746 joueur) {
        this.reseau = handler;
        this.field_1724 = joueur;
        this.field_1687 = joueur == null ? null : (class_638) joueur.method_37908();
        this.field_1761 = handler == null ? null : new class_636(this, handler);
    }

    /** The game renderer. */
    public class_757 rendu() { return rendu; }

    /** execute: the task runs at once. */
    public void execute(Runnable task) { task.run(); }

    /**
     * setScreen: the screen before is removed; the new one (or none) is opened at the window's scaled size and laid out.
     * Out of game, no screen means the title screen.
     */
    public void method_1507(class_437 screen) {
        if (screen == null && field_1687 == null) screen = new class_442();
        class_437 avant = field_1755;
        if (avant != null) {
            avant.method_25432();
            ScreenEvents.remove(avant).invoker().onRemove(avant);
        }
        field_1755 = screen;
        if (screen != null) screen.ouvre(this, fenetre.method_4486(), fenetre.method_4502());
    }

    /**
     * A client tick: the open screen, or in game the chat key, the HUD, in game the particles, then the mods'
     * end-of-tick listeners.
     */
    public void tick() {
        if (field_1755 != null) field_1755.method_25393();
        else if (field_1724 != null) while (field_1690.field_1890.method_1436()) method_1507(new class_408(""));
        field_1705.tick();
        if (field_1687 != null) field_1713.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** disconnect: the client leaves the world and closes its connection. */
    public void method_18099() {
        class_634 r = reseau;
        if (r == null) return;
        reseau(null, null);
        r.ferme(class_2561.method_43471("multiplayer.status.quitting"));
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(r, this);
    }

    /** How the host connects the client to an address, from the screen it leaves. */
    public void connexion(BiConsumer<class_437, class_639> c) { this.connexion = c; }

    /** The client connects to that address; with no server there, it says so. */
    void connecte(class_437 parent, class_639 adresse) {
        if (connexion != null) connexion.accept(parent, adresse);
        else method_1507(new class_419(parent, class_2561.method_43471("connect.failed"), class_2561.method_43470("No server at " + adresse)));
    }

    /** scheduleStop: the client is asked to stop. */
    public void method_1592() { arret = true; }

    /** Whether the client was asked to stop. */
    public boolean arret() { return arret; }

    /** getCurrentFps: the stand-in draws one frame for each console line; it tells a steady 60. */
    public int method_47599() { return 60; }

    /** getFramebuffer: the window's size. */
    public class_276 method_1522() { return new class_276(fenetre.method_4480(), fenetre.method_4507()); }

    /** getSoundManager */
    public class_1144 method_1483() { return sons; }

    /** getTextureManager */
    public class_1060 method_1531() { return textures; }

    /** getLanguageManager */
    public class_1076 method_1526() { return langues; }

    /** getToastManager */
    public class_374 method_1566() { return toasts; }

    /** getItemRenderer */
    public class_918 method_1480() { return items; }

    /** getEntityRenderDispatcher */
    public class_898 method_1561() { return entites; }

    /** getSpriteAtlas: the sprites of an atlas, by texture. */
    public Function<class_2960, class_1058> method_1549(class_2960 id) {
        Map<class_2960, class_1058> sprites = atlas.computeIfAbsent(id, i -> new ConcurrentHashMap<>());
        return t -> sprites.computeIfAbsent(t, class_1058::new);
    }
}
