// Part of the launcher stand-in: the local player's client. It is the other end of the local player's connection,
// each custom payload crossing through its codec; after every console line it draws the open screen into a draw
// context that keeps the text, and the screen lines act on that screen as the game's mouse and keyboard would.
package host.game;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1041;
import net.minecraft.class_2535;
import net.minecraft.class_2596;
import net.minecraft.class_2658;
import net.minecraft.class_2817;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

final class Client {

    /** The window's scaled size: a 1920×1080 screen at GUI scale 3. */
    static final int LARGEUR = 640, HAUTEUR = 360;
    /** Each frame is drawn as if a second (20 ticks) had passed since the one before. */
    private static final float DELTA = 20f;

    final class_310 mc = new class_310(new class_1041(LARGEUR, HAUTEUR));
    private class_2535 connexion;
    private double sx, sy;
    private List<String> textes = List.of();

    /** The client joins on that connection: what the server sends there comes here, and what it sends goes to the server. */
    void brancher(class_2535 c, Consumer<class_2596<?>> versServeur) {
        connexion = c;
        mc.reseau(new class_634(p -> versServeur.accept(p instanceof class_2817 custom
                ? new class_2817(fil(PayloadTypeRegistry.playC2S(), custom.comp_1647())) : p)));
        c.autreBout(this::recevoir, ClientPlayNetworking.getGlobalReceivers());
    }

    /** A packet from the server: a custom payload goes to its receiver; the client keeps nothing else. */
    private void recevoir(class_2596<?> paquet) {
        if (paquet instanceof class_2658 custom) ClientPlayNetworking.recevoir(fil(PayloadTypeRegistry.playS2C(), custom.comp_1646()));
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

    /** After each console line: the client notices that its connection closed, then draws the open screen. */
    void image() {
        try {
            class_634 reseau = mc.method_1562();
            if (reseau != null && !connexion.method_10758()) {
                mc.reseau(null);
                mc.method_1507(null);
                ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(reseau, mc);
            }
            class_437 ecran = mc.field_1755;
            class_332 ctx = new class_332();
            if (ecran != null) ecran.method_25394(ctx, (int) sx, (int) sy, DELTA);
            textes = ctx.textes();
        } catch (RuntimeException e) {
            System.out.println("! " + e);
        }
    }

    /** screen, click, key, scroll, type, close. */
    void ligne(String[] m, String ligne) {
        class_437 ecran = mc.field_1755;
        if (m[0].equals("screen")) {
            if (ecran == null) {
                System.out.println("screen: none");
                return;
            }
            System.out.println("screen: " + ecran.getClass().getName() + " \"" + ecran.method_25440().getString() + "\"");
            for (String t : textes) System.out.println("  " + t);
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
            case "key" -> ecran.method_25404(Integer.parseInt(m[1]), 0, 0);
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

    private void souris(String[] m) {
        sx = Double.parseDouble(m[1]);
        sy = Double.parseDouble(m[2]);
    }
}
