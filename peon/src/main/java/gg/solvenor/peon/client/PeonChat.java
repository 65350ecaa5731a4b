package gg.solvenor.peon.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5481;
import net.minecraft.class_7591;

/**
 * Chat : animation d'apparition, onglets Global / Système, géométrie du panneau et utilitaires
 * sur les lignes du chat vanilla.
 */
@Environment(EnvType.CLIENT)
public final class PeonChat {
    private PeonChat() {}

    // ── Animation d'apparition ──
    // À chaque nouveau message, l'historique glisse d'une ligne vers sa place en SLIDE_MS.
    private static long lastMessageMs = 0;
    private static final long SLIDE_MS = 170;

    /** Mémorise le moment du dernier message. */
    public static void onMessage() { lastMessageMs = System.currentTimeMillis(); }

    /** Décalage vertical des lignes pour ce frame (lineHeight au départ, 0 au repos). */
    public static float slideOffset(float lineHeight) {
        long dt = System.currentTimeMillis() - lastMessageMs;
        // Before any message, lastMessageMs is 0, so dt is huge and the offset is 0.
        if (dt >= SLIDE_MS) return 0;
        float t = dt / (float) SLIDE_MS;
        // For example, t = 0.5 gives ease = 0.875, so the offset is 0.125 × lineHeight.
        float ease = 1f - (1f - t) * (1f - t) * (1f - t); // ease-out cubique
        return lineHeight * (1f - ease);
    }

    // ── Onglets ──
    public static final int GLOBAL = 0;
    public static final int SYSTEME = 1;
    public static int onglet = GLOBAL;

    // Compteur de non-lus sur l'onglet Système : on mémorise le total « vu » ; le compte = les lignes
    // système ajoutées depuis, borné à 99.
    private static int systemeVus = 0;

    /** Non-lus de l'onglet Système (0 si on est dessus). Quand on y est, on remet la base au total atteint. */
    public static int nonLus(int totalSysteme) {
        if (onglet == SYSTEME) { systemeVus = totalSysteme; return 0; }
        // If the total drops below the stored base, the base follows it so the count never goes
        // negative.
        if (totalSysteme < systemeVus) systemeVus = totalSysteme; // historique coupé → recale
        // For example, a base of 40 and a total of 55 give 15. Anything over 99 shows as 99.
        return Math.min(99, totalSysteme - systemeVus);
    }

    // Rectangles {x, y, largeur, hauteur} des onglets et du bouton d'envoi.
    public static final int[] RECT_GLOBAL = new int[4];
    public static final int[] RECT_SYSTEME = new int[4];
    public static final int[] RECT_ENVOYER = new int[4];

    /** Marge du panneau au bord de l'écran, en px GUI. */
    public static final int MARGE = 0;
    /** Hauteur de la barre d'onglets en haut (px GUI). */
    public static final int ENTETE = 20;
    /** Nombre de lignes d'historique affichées dans le panneau. */
    public static final int LIGNES_MAX = 12;
    // Fonds des messages (ARGB).
    public static final int FOND_MENTION = 0x66F7BD57;
    public static final int FOND_SYSTEME = 0x58000000;

    public static boolean dans(int[] r, double x, double y) {
        // Half-open: the right and bottom edges are outside.
        return x >= r[0] && x < r[0] + r[2] && y >= r[1] && y < r[1] + r[3];
    }

    /** Texture du chat. */
    public static class_2960 tex(String nom) {
        return class_2960.method_60655("peon", "textures/gui/chat/" + nom + ".png");
    }

    /** Message « système » : indicateur présent sans icône. */
    public static boolean estSysteme(class_7591 ind) {
        // A null indicator is not a system message.
        return ind != null && ind.comp_900() == null;
    }

    /** Texte rendu d'une ligne du chat vanilla (texte ordonné → String). */
    public static String texte(class_5481 t) {
        StringBuilder sb = new StringBuilder();
        t.accept((i, style, cp) -> {
            sb.appendCodePoint(cp);
            return true;
        });
        return sb.toString();
    }

    /** Expéditeur d'une ligne « &lt;Nom&gt; » ou « Nom: » du chat vanilla ; null = ce n'est pas un
     *  message joueur. */
    public static String expediteur(String ligne) {
        String s = ligne.trim();
        if (s.startsWith("<")) {
            int f = s.indexOf('>');
            // A name of 1 to 22 characters is accepted. For example, "<Bob> hi" gives "Bob", while
            // "<>" and a '>' at index 24 or later give null.
            return (f > 1 && f < 24) ? s.substring(1, f).trim() : null;
        }
        int d = s.indexOf(':');
        // The colon must be at index 2..19 with no space before it, so "a: x" and "Hi there: x"
        // give null.
        if (d > 1 && d < 20 && s.substring(0, d).indexOf(' ') < 0) return s.substring(0, d);
        return null;
    }

    /** Badge de grade : peon(0-1)/mineur(2-4)/maître(5-7)/magnat(8+). null = pas de grade (négatif). */
    public static String badge(int grade) {
        // Grade thresholds are 2, 5 and 8. Grades 0 and 1 are peon, and 8 or more is magnat.
        if (grade < 0) return null;
        if (grade < 2) return "grade_peon";
        if (grade < 5) return "grade_mineur";
        if (grade < 8) return "grade_maitre";
        return "grade_magnat";
    }

}
