package gg.solvenor.peon;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3222;
import net.minecraft.class_5251;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Les rôles de l'équipe : table serveur UUID → rôle, tenue dans son propre fichier
 * ({@code config/peon/equipe.json}) et diffusée aux clients via {@link PeonNet.Equipe}.
 *
 * <p>Chaque rôle porte une liste de droits à la façon de LuckPerms ({@code "peon.*"},
 * nœud exact, ou {@code "!motif"} qui retire) ; {@link #accorde} les interroge.
 */
public final class PeonEquipe {
    private static final Logger LOG = LoggerFactory.getLogger("peon-equipe");

    private PeonEquipe() {}

    /** Rôles possibles, du plus puissant au plus humble. */
    public enum Role {
        /**
         * Declaration order is the order of idsDesRoles and of the parId search. Ids must stay
         * unique because equipe.json and the network table store them.
         */
        PROPRIO("proprio", "OWNER", "✦", 0xE0A12A, "peon.*"),
        /**
         * Everything under peon is granted except exactly "peon.equipe.proprio".
         * "peon.equipe.proprio.x" is still granted, because the negated pattern has no ".*".
         */
        ADMIN("admin", "ADMIN", "✦", 0xD4574E, "peon.*", "!peon.equipe.proprio"),
        /**
         * The negation removes the whole peon.equipe branch, including "peon.equipe" itself.
         */
        DEV("dev", "DEV", "⚙", 0x7E6BD4, "peon.*", "!peon.equipe.*"),
        MODO("modo", "MOD", "◆", 0x4FB3C4, "peon.mod.*", "peon.command.tp", "peon.command.voir"),
        GUIDE("guide", "HELPER", "◈", 0x5FB86A, "peon.command.tp", "peon.command.aide", "peon.mod.muet"),
        BATISSEUR("batisseur", "BUILDER", "▲", 0xC9884A, "peon.build.*", "peon.command.decors",
                "peon.command.batiment");

        /** Identifiant stable (persistance, réseau). */
        public final String id;
        /** Libellé affiché dans le badge. */
        public final String libelle;
        /** Petit pictogramme qui précède le libellé dans le badge. */
        public final String icone;
        /** Couleur du badge (rgb). */
        public final int couleur;
        /** Droits du rôle, motifs à la LuckPerms : {@code "peon.*"},
         *  {@code "peon.command.tp"}, et {@code "!motif"} qui <b>retire</b> (la négation
         *  gagne sur tout grant). */
        private final String[] droits;

        Role(String id, String libelle, String icone, int couleur, String... droits) {
            this.id = id;
            this.libelle = libelle;
            this.icone = icone;
            this.couleur = couleur;
            this.droits = droits;
        }

        /** {@code true} si ce rôle accorde le nœud — motif exact ("peon.command.tp"),
         *  {@code "peon.*"} par préfixe, {@code "*"} pour tout ; un motif préfixé "!"
         *  RETIRE et <b>gagne</b> sur tout grant. */
        public boolean accorde(String noeud) {
            // A matching negation returns false at once wherever it sits in the list, so the order
            // of droits does not change the answer. Without a matching grant the result stays
            // false.
            boolean oui = false;
            for (var motif : droits) {
                if (motif.startsWith("!")) {
                    if (colle(motif.substring(1), noeud)) return false;
                } else if (colle(motif, noeud)) oui = true;
            }
            return oui;
        }

        /** Le badge gras et couleur, tel qu'il s'affiche devant le pseudo. */
        public class_2561 badge() {
            return class_2561.method_43470(icone + " " + libelle)
                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(couleur))
                            .method_10982(true));
        }

        /** Le rôle de cet id, ou {@code null} si inconnu. */
        public static Role parId(String id) {
            // A null or unknown id matches nothing and yields null, so callers must check the
            // result.
            for (var r : values()) if (r.id.equalsIgnoreCase(id)) return r;
            return null;
        }
    }

    /** Correspondance à la LuckPerms : {@code "*"} tout, {@code "peon.*"} la branche et
     *  ses branches, sinon égalité (sans distinction de casse). */
    static boolean colle(String motif, String noeud) {
        if (motif.equals("*")) return true;
        // Only the exact comparison below ignores case; this prefix branch compares as is.
        // "peon.*" matches "peon" and "peon.command.tp" but not "peonx", since the dot is part of
        // the tested prefix.
        if (motif.endsWith(".*")) {
            var racine = motif.substring(0, motif.length() - 2);
            return noeud.equals(racine) || noeud.startsWith(racine + ".");
        }
        return motif.equalsIgnoreCase(noeud);
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Map<UUID, Role> ROLES = new HashMap<>();
    private static Path fichier;

    /** Le rôle de ce joueur, ou {@code null} s'il n'en a pas. */
    public static Role de(UUID joueur) {
        return joueur == null ? null : ROLES.get(joueur);
    }

    public static Role de(class_3222 p) {
        return p == null ? null : ROLES.get(p.method_5667());
    }

    /** Le rôle du joueur accorde-t-il ce nœud ? */
    public static boolean accorde(UUID joueur, String noeud) {
        var r = de(joueur);
        // A player without a role is granted nothing.
        return r != null && r.accorde(noeud);
    }

    /** Propriétaire ou administrateur. */
    public static boolean estDirection(UUID joueur) {
        // A player without a role is neither.
        var r = de(joueur);
        return r == Role.PROPRIO || r == Role.ADMIN;
    }

    /** Propriétaire, administrateur ou développeur. */
    public static boolean estAdmin(UUID joueur) {
        var r = de(joueur);
        return r == Role.PROPRIO || r == Role.ADMIN || r == Role.DEV;
    }

    /** La table entière (UUID → rôle). */
    public static Map<UUID, Role> tout() {
        // This is the live map, not a copy: changes made through it are neither saved nor
        // broadcast.
        return ROLES;
    }

    /** Attribue le rôle d'un joueur (ou le retire si {@code role} est {@code null}),
     *  sauvegarde et diffuse la table. */
    public static void pose(MinecraftServer server, UUID joueur, Role role) {
        // Saving comes before broadcasting. A failed write is only logged, so clients may be sent
        // a role the file does not hold.
        if (role == null) ROLES.remove(joueur);
        else ROLES.put(joueur, role);
        sauve();
        diffuse(server);
        class_3222 cible = server.method_3760().method_14602(joueur);
        if (cible != null) server.method_3760().method_14576(cible);
    }

    /** Charge les rôles depuis le fichier serveur. Les entrées illisibles sont ignorées,
     *  pas fatales. */
    public static void init() {
        // Must run before any pose, which saves to this path.
        fichier = FabricLoader.getInstance().getConfigDir().resolve("peon").resolve("equipe.json");
        charge();
    }

    private static void charge() {
        // Cleared first so a reload never keeps stale entries. On every exit below, including a
        // corrupt file, the table holds only what was read.
        ROLES.clear();
        try {
            if (!Files.exists(fichier)) return; // première fois : aucun rôle encore
            Map<String, String> brut = GSON.fromJson(Files.readString(fichier, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            // Gson returns null for an empty file, which means no roles.
            if (brut == null) return;
            // Each bad entry is skipped on its own, so one wrong line loses only that member.
            for (var e : brut.entrySet()) {
                var role = Role.parId(e.getValue());
                if (role == null) {
                    LOG.warn("role inconnu ignore : {} -> {}", e.getKey(), e.getValue());
                    continue;
                }
                try {
                    ROLES.put(UUID.fromString(e.getKey()), role);
                } catch (IllegalArgumentException badUuid) {
                    LOG.warn("uuid illisible ignore : {}", e.getKey());
                }
            }
            LOG.info("equipe chargee : {} membre(s)", ROLES.size());
        } catch (IOException | RuntimeException badFile) {
            // Fichier illisible ou corrompu : on repart d'une table vide plutôt que d'échouer.
            LOG.warn("equipe illisible ({}) — on repart d une table vide", badFile.toString());
        }
    }

    private static void sauve() {
        try {
            Files.createDirectories(fichier.getParent());
            // Stored as UUID string to role id, the same shape charge reads back.
            var brut = new HashMap<String, String>();
            ROLES.forEach((u, r) -> brut.put(u.toString(), r.id));
            Files.writeString(fichier, GSON.toJson(brut), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOG.warn("equipe non sauvee : {}", e.toString());
        }
    }

    // --- Réseau : la table encodée vers les clients ---

    /** Encode les joueurs humains en ligne (rôle, grade, prestige), puis les titulaires
     *  de rôle hors ligne (grade -1, prestige 0). */
    public static String encode(MinecraftServer srv) {
        var sb = new StringBuilder();
        var vus = new HashSet<UUID>();
        // Online humans appear whether or not they hold a role; offline role holders follow with
        // grade -1 and prestige 0. For example, online A and B and offline C give
        // "A=admin,3,1;B=,0,0;C=dev,-1,0".
        if (srv != null) for (var p : srv.method_3760().method_14571()) {
            if (PeonNpcs.isNpc(p.method_5667())) continue;
            var m = PeonState.get(srv).of(p.method_5667());
            ajoute(sb, p.method_5667(), ROLES.get(p.method_5667()), PeonGrades.gradeDe(m.gradePoints), m.prestige);
            vus.add(p.method_5667());
        }
        // vus keeps an online role holder from being listed twice.
        ROLES.forEach((u, r) -> { if (!vus.contains(u)) ajoute(sb, u, r, -1, 0); });
        return sb.toString();
    }

    /** {@code uuid=rôle,grade,prestige}, entrées séparées par {@code ;} (rôle vide si aucun). */
    private static void ajoute(StringBuilder sb, UUID u, Role r, int grade, int prestige) {
        // The separator goes only between entries, so an empty table encodes to an empty string.
        if (sb.length() > 0) sb.append(';');
        sb.append(u).append('=').append(r == null ? "" : r.id)
                .append(',').append(grade).append(',').append(prestige);
    }

    /** Pousse la table à tous ceux qui sont en ligne. */
    public static void diffuse(MinecraftServer srv) {
        if (srv == null) return;
        var charge = encode(srv);
        for (var p : srv.method_3760().method_14571())
            PeonNet.envoie(p, new PeonNet.Equipe(charge));
    }

    /** Envoie la table à un seul joueur. */
    public static void diffuseA(class_3222 p) {
        PeonNet.envoie(p, new PeonNet.Equipe(encode(p.field_13995)));
    }

    /** Le titre d'un joueur a changé : la table repart à tous. */
    public static void titreChange(class_3222 p) {
        if (p != null) diffuse(p.field_13995);
    }

    /** Ligne d'affichage d'un membre : badge puis pseudo (ou UUID si le nom est inconnu). */
    public static class_2561 ligne(MinecraftServer srv, UUID u, Role r) {
        // With no profile lookup or no known name, the UUID string is shown instead.
        var nom = srv.method_3793() == null ? null
                : srv.method_3793().method_14512(u).map(GameProfile::getName).orElse(null);
        return class_2561.method_43470(" ").method_10852(r.badge())
                .method_10852(class_2561.method_43470("  " + (nom != null ? nom : u.toString()))
                        .method_27692(class_124.field_1068));
    }

    /** Tous les ids de rôle, en minuscules, dans l'ordre de déclaration. */
    public static String[] idsDesRoles() {
        var v = Role.values();
        var out = new String[v.length];
        for (int i = 0; i < v.length; i++) out[i] = v[i].id.toLowerCase(Locale.ROOT);
        return out;
    }
}
