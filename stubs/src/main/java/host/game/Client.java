// Part of the launcher stand-in: the local player's client. It is the other end of the local player's connection,
// each custom payload crossing through its codec; after every console line it draws a frame (the world, the HUD,
// then the open screen) into draw contexts that keep the text, and the screen lines act on that screen as the game's
// mouse and keyboard would; press acts on the game's key bindings, and the client ticks with the server.
package host.game;

import io.netty.buffer.Unpooled;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.minecraft.class_1041;
import net.minecraft.class_2535;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2703;
import net.minecraft.class_2658;
import net.minecraft.class_2675;
import net.minecraft.class_2817;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3244;
import net.minecraft.class_370;
import net.minecraft.class_419;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_7438;
import net.minecraft.class_7439;
import net.minecraft.class_7591;
import net.minecraft.class_7828;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.class_9779;

final class Client {

    /** The window's scaled size: a 1920×1080 screen at GUI scale 3. */
    static final int LARGEUR = 640, HAUTEUR = 360;
    /** The frame's time, its tick delta: a frame falls on a tick. */
    private static final class_9779 COMPTEUR = ignore -> 1f;

    final class_310 mc = new class_310(new class_1041(LARGEUR, HAUTEUR));
    private class_2535 connexion;
    private double sx, sy;
    /** The key that press holds until the next frame is drawn, or -1. */
    private int tenue = -1;

    /** The client has started, its mods' entrypoints run: its resources load (core shaders, models). */
    void demarrer() throws java.io.IOException {
        mc.rendu().chargeProgrammes();
        ModelLoadingPlugin.Plugins.charge();
    }

    /**
     * The client joins on that connection as the local player, in a world of its own: what the server sends there
     * comes here, and what it sends goes to the server.
     */
    void brancher(class_2535 c, Consumer<class_2596<?>> versServeur) {
        connexion = c;
        // the profile the server's login gives it (offline mode)
        GameProfile profil = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + Jeu.LOCAL).getBytes(StandardCharsets.UTF_8)), Jeu.LOCAL);
        mc.reseau(new class_634(c, p -> versServeur.accept(p instanceof class_2817 custom
                ? new class_2817(fil(PayloadTypeRegistry.playC2S(), custom.comp_1647())) : p), new class_640(profil, false)),
                new class_746(new class_638(), profil));
        mc.method_1507(null);
        // the integrated server does not enforce secure chat: the game warns of it on joining
        mc.method_1566().method_1999(new class_370(class_370.class_9037.field_47589, class_2561.method_43471("multiplayer.unsecureserver.toast.title"),
                class_2561.method_43471("multiplayer.unsecureserver.toast")));
        c.autreBout(this::recevoir, ClientPlayNetworking.getGlobalReceivers());
    }

    /**
     * A packet from the server: a custom payload goes to its receiver, a system message to the chat (or over the hotbar),
     * a player's chat message to the chat (unsigned, marked not secure), particles to the particle manager, the player
     * list's changes to the tab list; the client keeps nothing else.
     */
    private void recevoir(class_2596<?> paquet) {
        class_634 reseau = mc.method_1562();
        if (paquet instanceof class_2658 custom) ClientPlayNetworking.recevoir(fil(PayloadTypeRegistry.playS2C(), custom.comp_1646()));
        else if (paquet instanceof class_7439 message && message.comp_906()) mc.field_1705.method_1758(message.comp_763(), false);
        else if (paquet instanceof class_7439 message) mc.field_1705.method_1743().method_1812(message.comp_763());
        else if (paquet instanceof class_7438 chat) mc.field_1705.method_1743().method_44811(chat.texte(), null, class_7591.NON_SECURISE);
        else if (paquet instanceof class_2703 ajout && reseau != null) reseau.liste(ajout);
        else if (paquet instanceof class_7828 retrait && reseau != null) reseau.liste(retrait);
        else if (paquet instanceof class_2675 particules && reseau != null) reseau.method_11077(particules);
    }

    /** A payload crosses the wire: its codec for that way writes it into bytes, and reads it back on the other end. */
    @SuppressWarnings("unchecked")
    private static class_8710 fil(PayloadTypeRegistry<class_9129> sens, class_8710 payload) {
        var codec = (class_9139<class_9129, class_8710>) sens.codec(payload.method_56479().comp_2242());
        if (codec == null) throw new IllegalArgumentException("payload type not registered: " + payload.method_56479().comp_2242());
        class_9129 octets = new class_9129(Unpooled.buffer());
        codec.encode(octets, payload);
        return codec.decode(octets);
    }

    /**
     * After each console line: the client notices that its connection closed (the disconnected screen then says why),
     * its world takes in what the server's packets would have brought, then it draws the frame; a key that press held
     * is released after it.
     */
    void image() {
        try {
            class_634 reseau = mc.method_1562();
            if (reseau != null && !connexion.method_10758()) {
                ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(reseau, mc);
                mc.method_1507(new class_419(new class_442(), class_2561.method_43471("disconnect.lost"), connexion.raison()));
                mc.reseau(null, null);
            }
            if (mc.field_1687 != null && connexion.method_10744() instanceof class_3244 jeu)
                mc.field_1687.miroir(jeu.field_14140.method_51469(), jeu.field_14140, mc.field_1724);
            mc.rendu().method_3192(COMPTEUR, true);
        } catch (RuntimeException e) {
            System.out.println("! " + e);
        }
        if (tenue >= 0) mc.field_1774.touche(tenue, false);
        tenue = -1;
    }

    /** A client tick. */
    void tick() { mc.tick(); }

    /** screen, click, key, scroll, type, close; hud; labels; press. */
    void ligne(String[] m, String ligne) {
        class_437 ecran = mc.field_1755;
        if (m[0].equals("hud")) {
            System.out.println("hud:");
            for (String t : mc.rendu().hud()) System.out.println("  " + t);
            for (String t : mc.field_1713.vivantes()) System.out.println("  " + t);
            return;
        }
        if (m[0].equals("labels")) {
            System.out.println("labels:");
            for (String t : mc.rendu().etiquettes()) System.out.println("  " + t);
            return;
        }
        if (m[0].equals("press")) {
            if (tenue >= 0) mc.field_1774.touche(tenue, false);
            tenue = touche(m[1]);
            mc.field_1774.touche(tenue, true);
            mc.tick();
            return;
        }
        if (m[0].equals("screen")) {
            if (ecran == null) {
                System.out.println("screen: none");
                return;
            }
            System.out.println("screen: " + ecran.getClass().getName() + " \"" + ecran.method_25440().getString() + "\"");
            for (String t : mc.rendu().ecran()) System.out.println("  " + t);
            return;
        }
        if (ecran == null) throw new IllegalStateException("no screen open");
        switch (m[0]) {
            case "click" -> {
                souris(m);
                int bouton = m.length > 3 ? Integer.parseInt(m[3]) : 0;
                ecran.method_25402(sx, sy, bouton);
                if (mc.field_1755 != null) mc.field_1755.method_25406(sx, sy, bouton);
            }
            case "key" -> {
                // ctrl, shift: held while the key goes down
                java.util.List<Integer> mods = new java.util.ArrayList<>();
                for (int i = 2; i < m.length; i++) mods.add(m[i].equals("ctrl") ? 341 : 340);
                for (int k : mods) mc.field_1774.touche(k, true);
                if (mc.field_1755 != null) mc.field_1755.method_25404(Integer.parseInt(m[1]), 0, (mods.contains(341) ? 2 : 0) | (mods.contains(340) ? 1 : 0));
                for (int k : mods) mc.field_1774.touche(k, false);
            }
            case "scroll" -> {
                souris(m);
                ecran.method_25401(sx, sy, 0, Double.parseDouble(m[3]));
            }
            case "type" -> {
                for (char c : ligne.substring(4).strip().toCharArray()) if (mc.field_1755 != null) mc.field_1755.method_25400(c, 0);
            }
            default -> ecran.method_25419();
        }
    }

    /** The mouse moves there, and a frame is drawn under it (what the pointer is over shows there) before it acts. */
    private void souris(String[] m) {
        sx = Double.parseDouble(m[1]);
        sy = Double.parseDouble(m[2]);
        class_1041 w = mc.method_22683();
        mc.field_1729.place(sx * w.method_4480() / w.method_4486(), sy * w.method_4507() / w.method_4502());
        mc.rendu().method_3192(COMPTEUR, true);
    }

    /** A key's GLFW code: a letter or a digit, space, tab, enter, escape, a code, or a key binding's translation key. */
    private static int touche(String nom) {
        for (class_304 b : class_304.toutes()) if (b.nom().equals(nom)) return b.code();
        return switch (nom.toLowerCase()) {
            case "space" -> 32;
            case "tab" -> 258;
            case "enter" -> 257;
            case "escape" -> 256;
            default -> nom.length() == 1 && Character.isLetterOrDigit(nom.charAt(0)) ? Character.toUpperCase(nom.charAt(0)) : Integer.parseInt(nom);
        };
    }
}
