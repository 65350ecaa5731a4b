package gg.solvenor.peon;

import com.mojang.authlib.GameProfile;

import io.netty.channel.embedded.EmbeddedChannel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2535;
import net.minecraft.class_2598;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8791;
import net.minecraft.class_8792;
import net.minecraft.server.MinecraftServer;

/**
 * Mineurs-bots — banc de test multijoueur local, opt-in par propriété JVM.
 *
 * Activation : {@code -Dpeon.bots=N} au lancement (1..6).
 * Chaque bot est un vrai joueur serveur branché sur un EmbeddedChannel,
 * avec un avancement généré en pente et sa mine déjà construite.
 */
public final class PeonBots {
    private PeonBots() {}

    private static final String[] NOMS = {"Nilo", "Kess", "Arn", "Tova", "Pim", "Sana"};
    private static final List<UUID> IDS = new ArrayList<>();

    private static UUID idDe(String nom) {
        // The UUID is derived from the name, so a bot gets the same id, and the same PeonState
        // key, on every launch.
        return UUID.nameUUIDFromBytes(("PeonBot:" + nom).getBytes(StandardCharsets.UTF_8));
    }

    /** Vrai si l'uuid appartient à un bot factice. */
    public static boolean estUnBot(UUID id) {
        return IDS.contains(id);
    }

    public static void peuplerSiDemande(MinecraftServer server) {
        String demande = System.getProperty("peon.bots");
        if (demande == null) return;
        int n;
        // Counts above six are capped at the number of names. Text that doesn't parse starts no
        // bots.
        try { n = Math.min(NOMS.length, Integer.parseInt(demande)); }
        catch (NumberFormatException e) { return; }
        if (n <= 0) return;

        class_3218 w = PeonWorlds.shared(server);
        for (int i = 0; i < n; i++) {
            String nom = NOMS[i];
            GameProfile profil = new GameProfile(idDe(nom), nom);
            PeonSkins.dress(profil);
            // The id is registered before the player joins, so estUnBot already answers true
            // during the join.
            IDS.add(profil.getId());

            class_3222 p = new class_3222(server, w, profil, class_8791.method_53821());
            class_2535 conn = new class_2535(class_2598.field_11941);
            // pas de client réel derrière : un canal factice porte la connexion
            new EmbeddedChannel(conn);
            server.method_3760().method_14570(conn, p, class_8792.method_53824(profil, false));
            p.method_5684(true);

            // mini-nation de banc de test : avancement GÉNÉRÉ en pente
            PeonState.Mine m = PeonState.get(server).of(profil.getId());
            // Progress grows twelvefold per bot: bot 0 gets 480, bot 1 gets 5,760 and bot 5 gets
            // 119,439,360. Cash is 30% of that.
            double avance = Math.pow(12.0, i + 1) * 40.0;
            m.cash = avance * 0.3;
            m.totalEarned = avance;
            // Bot i opens shafts 0..i, each at level 1 + 2i, bounded by the shaft array.
            for (int s = 0; s <= i && s < m.shafts.length; s++) {
                m.shafts[s] = 1 + i * 2;          // puits de PLUS en PLUS hauts
                m.pickTier[s] = Math.min(i, PeonEconomy.MAX_PICK);
            }
            m.elevatorLvl = 1 + i;
            m.warehouseLvl = 1 + i;
            m.lastSeenMs = System.currentTimeMillis();
            // construit la mine et les fronts de taille des puits
            class_2338 o = class_2338.method_10092(m.minePos);
            PeonMineBuilder.build(w, o, m);
            PeonMining.buildFronts(w, o, m);
        }
    }
}
