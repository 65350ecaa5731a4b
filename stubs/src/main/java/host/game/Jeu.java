// Part of the launcher stand-in: the host's part that the Fabric loader and the game do. It creates the mods'
// entrypoints, starts the integrated server with the local player connected, then reads console lines until the
// input ends (see the README for the lines), and stops the server.
package host.game;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.netty.buffer.Unpooled;
import io.netty.channel.local.LocalAddress;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2535;
import net.minecraft.class_2586;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2797;
import net.minecraft.class_2817;
import net.minecraft.class_2824;
import net.minecraft.class_2828;
import net.minecraft.class_2846;
import net.minecraft.class_2879;
import net.minecraft.class_2885;
import net.minecraft.class_2915;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3248;
import net.minecraft.class_3965;
import net.minecraft.class_5455;
import net.minecraft.class_8113;
import net.minecraft.class_7472;
import net.minecraft.class_8710;
import net.minecraft.class_8711;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/**
 * Runs the mods' entrypoints, starts the integrated server with the local player joined, then
 * drives both from console lines until the input ends, a stop line comes or client.mc.arret()
 * holds. Unlike the real game, nothing runs by itself: the server and the client tick only on tick
 * and wait lines, and the server's queued tasks run only after each line and after each packet
 * received.
 */
public final class Jeu {

    /** The local player: the integrated server's owner, an operator. */
    public static final String LOCAL = System.getProperty("host.joueur", "Dev");

    private final MinecraftServer server;
    private final Map<String, class_2535> connexions = new LinkedHashMap<>();
    private final Client client;

    private Jeu(MinecraftServer server, Client client) {
        this.server = server;
        this.client = client;
    }

    public static void main(String[] args) throws Exception {
        ClassLoader cl = Jeu.class.getClassLoader();
        java.util.List<JsonObject> mods = host.Main.mods(cl);
        Client client = new Client();
        for (String point : new String[] {"main", "client"}) {
            for (JsonObject mod : mods) {
                if (!mod.has("entrypoints") || !mod.getAsJsonObject("entrypoints").has(point)) continue;
                for (JsonElement e : mod.getAsJsonObject("entrypoints").getAsJsonArray(point)) {
                    // Each entry must be a plain class name, built through its no-argument
                    // constructor; Fabric's loader also takes Class::method and Class::field
                    // references and {adapter, value} objects, which fail here.
                    Object o = Class.forName(e.getAsString(), true, cl).getDeclaredConstructor().newInstance();
                    if (o instanceof ModInitializer m) m.onInitialize();
                    else ((ClientModInitializer) o).onInitializeClient();
                }
            }
        }
        client.demarrer();
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        System.out.println("Done: the server is running");
        Jeu jeu = new Jeu(server, client);
        server.op(LOCAL);
        jeu.rejoindre(LOCAL, new LocalAddress("local"));
        // the client connects to a server: it is this one, rejoined as the local player
        client.mc.connexion((ecran, adresse) -> jeu.rejoindre(LOCAL, new LocalAddress("local")));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String ligne;
        while ((ligne = in.readLine()) != null) {
            ligne = ligne.strip();
            if (ligne.isEmpty() || ligne.startsWith("#")) continue;
            System.out.println("> " + ligne);
            if (ligne.equals("stop")) break;
            try {
                jeu.ligne(ligne);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            server.taches();
            client.image();
            if (client.mc.arret()) break;
        }
        System.out.println("Stopping server");
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        // Players get a literal "Server closed", where the real server sends the translatable
        // multiplayer.disconnect.server_shutdown text.
        for (class_3222 p : server.method_3760().method_14571()) p.field_13987.method_52396(class_2561.method_43470("Server closed"));
        server.sauver();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        System.out.flush();
        System.exit(0);
    }

    private void ligne(String ligne) throws Exception {
        if (ligne.startsWith("/")) {
            server.method_3734().method_44252(new class_2168(server, null, 4, "Server"), ligne.substring(1));
            return;
        }
        String[] m = ligne.split("\\s+");
        switch (m[0]) {
            case "screen", "click", "key", "scroll", "type", "close", "hud", "labels", "press" -> client.ligne(m, ligne);
            case "as" -> {
                String texte = ligne.substring(ligne.indexOf(m[1], 2) + m[1].length()).strip();
                recevoir(m[1], texte.startsWith("/") ? new class_7472(texte.substring(1)) : new class_2797(texte));
            }
            case "join" -> rejoindre(m[1], new InetSocketAddress(InetAddress.getByName(m.length > 2 ? m[2] : "127.0.0.1"), 25565));
            case "leave" -> connexion(m[1]).method_10747(class_2561.method_43470("Disconnected"));
            case "tick" -> { for (int i = m.length > 1 ? Integer.parseInt(m[1]) : 1; i > 0; i--) { server.tick(); client.tick(); } }
            case "wait" -> {
                long fin = System.currentTimeMillis() + (long) (Double.parseDouble(m[1]) * 1000);
                // Each tick is followed by a full 50 ms sleep, so a slow tick pushes the next one
                // back; over 2 seconds fewer than 40 ticks can run, whereas the real server keeps
                // a fixed 50 ms schedule and catches up when it falls behind.
                while (System.currentTimeMillis() < fin) { server.tick(); client.tick(); Thread.sleep(50); }
            }
            case "send" -> envoyer(m[1], class_2960.method_60654(m[2]), m.length > 3 ? Integer.parseInt(m[3]) : 1,
                    m.length > 4 ? java.util.HexFormat.of().parseHex(m[4]) : new byte[256]);
            case "swing" -> recevoir(m[1], new class_2879());
            case "move" -> recevoir(m[1], new class_2828(Double.parseDouble(m[2]), Double.parseDouble(m[3]), Double.parseDouble(m[4]),
                    m.length > 5 ? Float.parseFloat(m[5]) : 0f, m.length > 6 ? Float.parseFloat(m[6]) : 0f, true, true));
            case "break" -> {
                class_2338 pos = pos(m, 2);
                recevoir(m[1], new class_2846(pos, class_2846.class_2847.field_12968));
                recevoir(m[1], new class_2846(pos, class_2846.class_2847.field_12973));
            }
            case "use" -> {
                if (m.length > 4) {
                    class_2338 pos = pos(m, 2);
                    recevoir(m[1], new class_2885(new class_3965(class_243.method_24953(pos), pos)));
                } else {
                    recevoir(m[1], new class_2824(entite(joueur(m[1]), m[2]).method_5667()));
                }
            }
            case "block" -> {
                class_3218 monde = joueur(m[1]).method_51469();
                class_2338 pos = pos(m, 2);
                class_2586 be = monde.method_8321(pos);
                System.out.println("block " + pos.method_23854() + " in " + monde.id() + ": " + monde.method_8320(pos)
                        + (be == null ? "" : " " + be.method_38244(class_5455.STATIQUES)));
            }
            case "where" -> {
                class_3222 p = joueur(m[1]);
                System.out.printf(java.util.Locale.ROOT, "%s in %s at %.2f %.2f %.2f%n", m[1], p.method_51469().id(),
                        p.method_23317(), p.method_23318(), p.method_23321());
            }
            case "near" -> {
                class_3222 p = joueur(m[1]);
                double r = m.length > 2 ? Double.parseDouble(m[2]) : 8;
                for (class_1297 e : p.method_51469().entites()) {
                    if (e == p || e.method_31481() || p.method_5858(e) > r * r) continue;
                    System.out.printf(java.util.Locale.ROOT, "entity %d %s at %.2f %.2f %.2f tags %s%s%n", e.method_5628(),
                            e.method_5477().getString(), e.method_23317(), e.method_23318(), e.method_23321(), e.method_5752(),
                            e instanceof class_8113.class_8123 t ? " text " + t.texte() : "");
                }
            }
            default -> System.out.println("? unknown line: " + m[0]);
        }
    }

    private static class_2338 pos(String[] m, int i) {
        return new class_2338(Integer.parseInt(m[i]), Integer.parseInt(m[i + 1]), Integer.parseInt(m[i + 2]));
    }

    private class_3222 joueur(String nom) {
        class_3222 p = server.method_3760().method_14566(nom);
        if (p == null) throw new IllegalArgumentException("no player " + nom);
        return p;
    }

    /** An entity of the player's world: by its network id, else the nearest one of that name or with that command tag. */
    private static class_1297 entite(class_3222 p, String quoi) {
        class_1297 meilleure = null;
        for (class_1297 e : p.method_51469().entites()) {
            if (e == p || e.method_31481()) continue;
            boolean vise = quoi.matches("\\d+") ? e.method_5628() == Integer.parseInt(quoi)
                    : e.method_5477().getString().equals(quoi) || e.method_5752().contains(quoi);
            if (vise && (meilleure == null || p.method_5858(e) < p.method_5858(meilleure))) meilleure = e;
        }
        if (meilleure == null) throw new IllegalArgumentException("no entity " + quoi + " in " + p.method_51469().id());
        return meilleure;
    }

    private class_2535 connexion(String nom) {
        class_2535 c = connexions.get(nom.toLowerCase());
        if (c == null || !c.method_10758()) throw new IllegalArgumentException("no connection for " + nom);
        return c;
    }

    /** A connection from that address, the hello packet through the login handler, then the join. */
    private void rejoindre(String nom, SocketAddress adresse) {
        class_2535 c = new class_2535(adresse);
        connexions.put(nom.toLowerCase(), c);
        if (nom.equals(LOCAL)) client.brancher(c, p -> recevoir(nom, p));
        class_3248 login = new class_3248(server, c);
        c.method_10763(login);
        recevoir(nom, new class_2915(nom, UUID.nameUUIDFromBytes(nom.getBytes(StandardCharsets.UTF_8))));
    }

    /** A packet arrives on the player's connection, on the network side; then the server thread runs what was queued. */
    private void recevoir(String nom, class_2596<?> paquet) {
        class_2535 c = connexion(nom);
        server.surLeFil(false);
        try {
            c.recevoir(paquet);
        } finally {
            server.surLeFil(true);
        }
        server.taches();
    }

    /** n custom payloads of a channel: a registered channel's payload is decoded by its codec from the given bytes. */
    @SuppressWarnings("unchecked")
    private void envoyer(String nom, class_2960 canal, int n, byte[] octets) {
        class_9139<? super class_9129, ? extends class_8710> codec = PayloadTypeRegistry.playC2S().codec(canal);
        for (int i = 0; i < n; i++) {
            class_8710 payload;
            if (codec == null) {
                payload = new class_8711(canal);
            } else {
                try {
                    payload = ((class_9139<class_9129, ? extends class_8710>) codec).decode(new class_9129(Unpooled.wrappedBuffer(octets)));
                } catch (RuntimeException e) {
                    connexion(nom).exceptionCaught(null, e);
                    continue;
                }
            }
            recevoir(nom, new class_2817(payload));
        }
    }
}
