/*
 * Builds and draws the disconnect screen. The constructor sorts the reason into a `Cas`, first by
 * its translation key and then by keywords, and pulls out an optional hex-like error code.
 * `dessine` lays out the modal on every frame and records the button hit zones that `clic` later
 * tests, so a click only lands once at least one frame has been drawn. `tick` reconnects by itself
 * for `PLEIN` and `REDEMARRAGE` once 15 seconds have passed since construction. The static attempt
 * counter is shared by every instance and goes back to zero when a screen opens more than two
 * minutes after the last attempt.
 */
package gg.solvenor.peon.client;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_412;
import net.minecraft.class_442;
import net.minecraft.class_5481;
import net.minecraft.class_639;
import net.minecraft.class_642;

/**
 * Écran de déconnexion : classe la raison, dessine un emblème, l'éventuel code erreur et les
 * boutons pour revenir ou retourner au menu. Un clic sur « Revenir » relance directement la connexion.
 */
@Environment(EnvType.CLIENT)
public final class PeonDeco {
    /** Attente avant la relance automatique, pour les cas qui insistent. */
    private static final long ATTENTE_MS = 15_000L;

    /**
     * May be null: `cas`, `code` and `dessine` each handle a null reason.
     */
    private final class_2561 raison;

    /**
     * Upper-cased hex-like argument of the reason, or null, in which case `dessine` skips the code
     * chip and its 18 px of height.
     */
    private final String code;
    /**
     * Construction time; it drives the entrance slide, the emblem animation and the countdown in
     * `reste`.
     */
    private final long ouvertA = System.currentTimeMillis();

    /**
     * Pressed state set by `presse` and passed to every button's state; `clic` clears it.
     */
    private boolean presse = false;
    /**
     * Hit zone as {x, y, width, height}; a zero width makes `dans` reject every point, so clicks
     * miss until `dessine` has filled the zone.
     */
    private int[] zRevenir = {0, 0, 0, 0};
    private int[] zMenu = {0, 0, 0, 0};

    public PeonDeco(class_2561 raison) {
        this.raison = raison;
        this.cas = cas(raison);
        this.code = code(raison);
        // Starts a new attempt series when the last attempt is more than 120000 ms old; while no
        // attempt has ever been made, `derniereTentative` is 0 and the difference always exceeds
        // this.
        if (System.currentTimeMillis() - derniereTentative > 120_000) tentatives = 0;
    }

    /** Reste à attendre avant la relance, en ms (0 si écoulé, -1 si le cas n'attend pas). */
    private long reste() {
        // -1 separates cases that never count down from an elapsed delay (0), and `dessine` only
        // shows the countdown when the value is positive.
        if (!cas.insiste()) return -1;
        // For example, 6000 ms after opening this gives 15000 - 6000 = 9000; after 20000 ms it is
        // clamped to 0.
        return Math.max(0, ATTENTE_MS - (System.currentTimeMillis() - ouvertA));
    }

    /** Relance automatiquement « Revenir » une fois le délai écoulé, pour les cas qui insistent. */
    public void tick() {
        // Called regularly; once the delay has run out, each call with `reste() == 0` reaches
        // `revenir`.
        if (cas.insiste() && reste() == 0) revenir();
    }


    /** Quelle coupure, donc quel visuel et quel verdict. */
    @Environment(EnvType.CLIENT)
    public enum Cas {
        /** Exclu par l'anti-triche ou la modération. */
        TRICHE(0xffe77e66, 0xff3a1a18),
        /** Banni ou hors liste blanche. */
        BANNI(0xffb05a48, 0xff2a1412),
        /** Expulsé, ou connexion en double. */
        EXPULSE(0xfff7bd57, 0xff33280f),
        /** Serveur complet. */
        PLEIN(0xff6fa8dc, 0xff15222f),
        /** Serveur arrêté ou redémarré. */
        REDEMARRAGE(0xff7fd3a8, 0xff13261e),
        /** Versions incompatibles. */
        VERSION(0xfff7bd57, 0xff33280f),
        /** Coupure réseau. */
        RESEAU(0xff9fb4d8, 0xff1a1e2a),
        /** Raison non reconnue. */
        INCONNU(0xffb7a7c8, 0xff1d1a24);

        /**
         * ARGB accent used for the top strip, the title, the code chip, the countdown bar and as
         * the base of the emblem colours.
         */
        public final int teinte;
        /**
         * Background tint; only its RGB is kept, put under a fixed alpha for the veil over the
         * whole screen.
         */
        public final int fond;

        Cas(int teinte, int fond) {
            this.teinte = teinte;
            this.fond = fond;
        }

        /** Un second essai a une chance d'aboutir. */
        boolean revient() {
            // Decides whether `dessine` shows the "Revenir" button and whether `clic` accepts it.
            return this != TRICHE && this != BANNI && this != VERSION;
        }

        /** Relance-t-on seul la connexion une fois l'attente écoulée ? */
        boolean insiste() {
            return this == PLEIN || this == REDEMARRAGE;
        }

        String cle() {
            // Lower-case name used to build translation keys such as `peon.deco.plein.titre`.
            return this.name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * Classe la raison : d'abord par sa clé de traduction structurée, sinon par mots-clés
     * cherchés dans le texte.
     */
    public static Cas cas(class_2561 raison) {
        // Keys that match no case fall through to the keyword search below instead of returning.
        String cle = cle(raison);
        if (cle != null) {
            switch (cle) {
                case "peon.kick.triche",
                     "thousandeyes.kick.abus",
                     "peon.garde.expulse" -> {
                    return Cas.TRICHE;
                }
                case "multiplayer.disconnect.banned",
                     "multiplayer.disconnect.ip_banned" -> {
                    return Cas.BANNI;
                }
                case "multiplayer.disconnect.kicked",
                     "disconnect.kicked" -> {
                    return Cas.EXPULSE;
                }
                case "multiplayer.disconnect.server_full" -> {
                    return Cas.PLEIN;
                }
                case "multiplayer.disconnect.server_shutdown",
                     "disconnect.closed",
                     "disconnect.quitting",
                     "disconnect.transfer" -> {
                    return Cas.REDEMARRAGE;
                }
                case "multiplayer.disconnect.outdated_client",
                     "multiplayer.disconnect.outdated_server",
                     "multiplayer.disconnect.incompatible",
                     "multiplayer.disconnect.missing_tags" -> {
                    return Cas.VERSION;
                }
                case "disconnect.timeout", "disconnect.lost", "disconnect.endOfStream",
                     "disconnect.overflow", "disconnect.packetError",
                     "disconnect.genericReason" -> {
                    return Cas.RESEAU;
                }
                case "multiplayer.disconnect.duplicate_login",  // double connexion
                     "multiplayer.disconnect.name_taken" -> {
                    return Cas.EXPULSE;
                }
                case "multiplayer.disconnect.not_whitelisted" -> {
                    return Cas.BANNI;
                }
                default -> {
                }
            }
        }
        // A null reason becomes an empty string and ends as `INCONNU`. The checks run in order, so
        // a text containing both "banned" and "full" gives `BANNI`; this search never yields
        // `EXPULSE`, `VERSION` or `RESEAU`.
        String s = raison == null ? "" : raison.getString().toLowerCase(Locale.ROOT);
        if (s.contains("banni") || s.contains("banned")) return Cas.BANNI;
        if (s.contains("plein") || s.contains("full")) return Cas.PLEIN;
        if (s.contains("red\u00e9marr") || s.contains("redemarr") || s.contains("restart")) return Cas.REDEMARRAGE;
        if (s.contains("triche") || s.contains("cheat")) return Cas.TRICHE;
        return Cas.INCONNU;
    }

    /** Clé de traduction structurée de la raison, ou null si elle n'en porte pas. */
    private static String cle(class_2561 t) {
        // The pattern match fails for a null text or any other content type, which gives null.
        return t != null && t.method_10851() instanceof class_2588 c ? c.method_11022() : null;
    }

    /**
     * Code erreur discret : premier argument de la raison traduite qui a la forme d'un code
     * (3 à 8 caractères hexadécimaux), mis en majuscules ; null sinon.
     */
    private static String code(class_2561 t) {
        // Only translatable content carries arguments; any other reason has no code.
        if (!(t != null && t.method_10851() instanceof class_2588 c)) return null;
        for (Object arg : c.method_11023()) {
            // Each argument is turned into text, so an integer argument 404 becomes "404", which
            // matches because decimal digits are hex digits; "12" is too short and "1a2f" gives
            // "1A2F".
            String s = String.valueOf(arg);
            if (s.length() >= 3 && s.length() <= 8 && s.matches("[0-9A-Fa-f]+")) return s.toUpperCase(Locale.ROOT);
        }
        return null;
    }


    /**
     * Emblem grids: '#' is drawn in the accent, '*' lighter, 'o' darker and spaces are skipped.
     * Rows may differ in length, since the width is taken from the longest row.
     */
    private static final String[] OEIL = {
            "    #######    ",
            "  ##       ##  ",
            " #    ***    # ",
            "#    *ooo*    #",
            "#   *ooooo*   #",
            "#    *ooo*    #",
            " #    ***    # ",
            "  ##       ##  ",
            "    #######    "
    };

    private static final String[] CADENAS = {
            "   #####   ",
            "  #     #  ",
            "  #     #  ",
            " ######### ",
            " ##*****## ",
            " ##*ooo*## ",
            " ##*ooo*## ",
            " ##**o**## ",
            " ##**o**## ",
            " ##*****## ",
            " ######### "
    };

    private static final String[] PANNEAU = {
            "      #      ",
            "     #*#     ",
            "    #***#    ",
            "   #**o**#   ",
            "  #***o***#  ",
            " #****o****# ",
            "#*****o*****#",
            "#***********#",
            "#*****o*****#",
            "#############"
    };

    private static final String[] FILE = {
            "  ##    ##    ##  ",
            "  ##    ##    ##  ",
            "                  ",
            " ####  ####  #### ",
            " #**#  #**#  #**# ",
            " ####  ####  #### ",
            "  ##    ##    ##  ",
            "  ##    ##    ##  "
    };

    private static final String[] SABLIER = {
            "#########",
            "#*******#",
            " #*****# ",
            "  #***#  ",
            "   #o#   ",
            "  #ooo#  ",
            " #ooooo# ",
            "#ooooooo#",
            "#########"
    };

    private static final String[] DECALAGE = {
            "######      ",
            "#****#      ",
            "#****#      ",
            "######      ",
            "      ######",
            "      #****#",
            "      #****#",
            "      ######"
    };

    private static final String[] MAILLON = {
            " ####    #### ",
            "#*  *#  #*  *#",
            "#*  *#  #*  *#",
            "#*  *#  #*  *#",
            "#*  *#  #*  *#",
            " ####    #### "
    };

    private static final String[] LANTERNE = {
            "   ###   ",
            "  #####  ",
            " #*****# ",
            " #*ooo*# ",
            " #*o#o*# ",
            " #*ooo*# ",
            " #*****# ",
            "  #####  ",
            "   ###   "
    };

    /**
     * The switch covers every `Cas`, so each case has exactly one grid.
     */
    private static String[] embleme(Cas c) {
        return switch (c) {
            case TRICHE -> OEIL;
            case BANNI -> CADENAS;
            case EXPULSE -> PANNEAU;
            case PLEIN -> FILE;
            case REDEMARRAGE -> SABLIER;
            case VERSION -> DECALAGE;
            case RESEAU -> MAILLON;
            case INCONNU -> LANTERNE;
        };
    }


    /** Compteur de tentatives en mémoire, remis à zéro après deux minutes sans essai. */
    private static int tentatives = 0;
    private static long derniereTentative = 0;

    private final Cas cas;

    /**
     * Draws everything top to bottom with a running `ty`, while the buttons are placed from the
     * bottom of the precomputed height `h`; `h` must stay in step with the sections actually
     * drawn.
     */
    public void dessine(class_332 ctx, class_327 tr, int largeur, int hauteur, int mx, int my) {
        PeonMenu.fond(ctx, largeur, hauteur);
        // Voile de la teinte du cas.
        ctx.method_25294(0, 0, largeur, hauteur, 0xc0000000 | cas.fond & 0xffffff);

        // Cubic ease-out over 260 ms: at 130 ms, age is 0.5 and e is 1 - 0.125 = 0.875, so the
        // modal still sits 1.5 px (1 px after the cast) below its final place.
        float age = Math.min(1f, (System.currentTimeMillis() - ouvertA) / 260f);
        float e = 1f - (1f - age) * (1f - age) * (1f - age);

        // At most 380 px wide, with at least 20 px of margin on each side on narrow windows.
        int w = Math.min(largeur - 40, 380);
        List<class_5481> motif = tr.method_1728(raison == null ? class_2561.method_43473() : raison, w - 48);
        if (motif.size() > 4) motif = motif.subList(0, 4);

        // The second help line is optional: it only exists when the language defines that key, and
        // it adds 12 px to the height.
        boolean aide2 = has("peon.deco." + cas.cle() + ".aide2");
        int hEmbleme = 78;
        // Example without a second help line, with two reason lines and no code:
        // 78+46+12+14+20+16+0+30+18 = 234 px.
        int h = hEmbleme + 46 + (aide2 ? 24 : 12) + 14 + motif.size() * 10 + 16
                + (code != null ? 18 : 0) + 30 + 18;
        int x = (largeur - w) / 2;
        int y = (hauteur - h) / 2 + (int) ((1f - e) * 12);
        PeonKit.modale(ctx, x, y, w, h);
        ctx.method_25294(x + 6, y + 4, x + w - 6, y + 6, cas.teinte);

        embleme(ctx, x + w / 2, y + 14, hEmbleme);
        int ty = y + hEmbleme + 14;

        // Titre en gras, à double taille, doublé d'une ombre.
        class_2561 titre = PeonUi.bold(class_2561.method_43471("peon.deco." + cas.cle() + ".titre"));
        ctx.method_51448().method_22903();
        // At double scale the title spans twice its width, so starting at the centre minus one
        // width centres it.
        ctx.method_51448().method_46416(x + w / 2f - tr.method_27525(titre), ty, 0f);
        ctx.method_51448().method_22905(2f, 2f, 1f);
        ctx.method_51439(tr, titre, 1, 1, 0xff000000, false);
        ctx.method_51439(tr, titre, 0, 0, cas.teinte, false);
        ctx.method_51448().method_22909();
        ty += 20;

        class_2561 sous = class_2561.method_43471("peon.deco." + cas.cle() + ".sous");
        ctx.method_51439(tr, sous, x + (w - tr.method_27525(sous)) / 2, ty, 0xffffedbd, false);
        ty += 14;

        PeonSobre.separateur(ctx, x + 24, ty, w - 48);
        ty += 8;

        // Une ou deux lignes d'aide propres à la coupure.
        class_2561 a1 = class_2561.method_43471("peon.deco." + cas.cle() + ".aide1");
        // 0.45 is half of the 0.9 scale `petit` applies, which centres the scaled text.
        petit(ctx, tr, a1, x + w / 2 - (int) (tr.method_27525(a1) * 0.45f), ty, 0xff9a8fb0);
        ty += 12;
        if (aide2) {
            class_2561 a2 = class_2561.method_43471("peon.deco." + cas.cle() + ".aide2");
            petit(ctx, tr, a2, x + w / 2 - (int) (tr.method_27525(a2) * 0.45f), ty, 0xff9a8fb0);
            ty += 12;
        }
        ty += 2;

        // La raison donnée par le serveur, sur quatre lignes au plus.
        int ch = 12 + motif.size() * 10;
        PeonKit.carte(ctx, "encre", x + 18, ty, w - 36, ch);
        petit(ctx, tr, class_2561.method_43471("peon.deco.dit"), x + 24, ty + 3, 0xffb7a7c8);
        int ly = ty + 13;
        for (class_5481 l : motif) {
            ctx.method_51430(tr, l, x + (w - tr.method_30880(l)) / 2, ly, 0xffffedbd, false);
            ly += 10;
        }
        ty += ch + 8;

        // Code erreur, aligné à droite avec son libellé.
        if (code != null) {
            // The chip sits 18 px inside the right edge; its label is drawn 6 px to its left,
            // measured at 90 % width because `petit` scales it.
            int cw = tr.method_1727(code) + 16;
            int cxx = x + w - 18 - cw;
            ctx.method_25294(cxx, ty - 6, cxx + cw, ty + 6, 0xff171413);
            ctx.method_25294(cxx, ty - 6, cxx + cw, ty - 5, cas.teinte);
            ctx.method_51433(tr, code, cxx + 8, ty - 3, cas.teinte, false);
            class_2561 lib = class_2561.method_43471("peon.deco.code");
            petit(ctx, tr, lib, cxx - 6 - (int) (tr.method_27525(lib) * 0.9f), ty - 3, 0xffb7a7c8);
            ty += 8;
        }

        // Boutons : revenir et menu.
        int bh = 30;
        // Anchored to the bottom of the modal, independent of `ty`, so the buttons stay in place
        // whatever is drawn above them.
        int by = y + h - 14 - bh;
        long r = reste();
        if (cas.revient()) {
            // Two equal halves with a 4 px gap: with w = 380, bw = (380 - 40) / 2 = 170.
            int bw = (w - 36 - 4) / 2;
            zRevenir = new int[]{x + 18, by, bw, bh};
            zMenu = new int[]{x + 18 + bw + 4, by, bw, bh};
            // Shows whole seconds rounded up by adding 1: r = 9400 shows 10.
            class_2561 lib = r > 0
                    ? class_2561.method_43469("peon.deco.retente", r / 1000 + 1)
                    : class_2561.method_43471("peon.deco.rejoindre");
            PeonSobre.bouton(ctx, tr, zRevenir[0], by, bw, bh, lib, PeonSobre.Genre.PRIMAIRE,
                    PeonSobre.etat(mx, my, zRevenir[0], by, bw, bh, presse));
            // Barre d'attente avant la relance automatique.
            if (r > 0) {
                // The bar fills with elapsed time: r = 9000 and bw = 170 give 170 * 0.4 = 68 px.
                int rempli = (int) (bw * (1 - r / (double) ATTENTE_MS));
                ctx.method_25294(zRevenir[0], by + bh - 2, zRevenir[0] + rempli, by + bh - 1, cas.teinte);
            }
            PeonSobre.bouton(ctx, tr, zMenu[0], by, bw, bh, class_2561.method_43471("peon.deco.menu"),
                    PeonSobre.Genre.SECONDAIRE, PeonSobre.etat(mx, my, zMenu[0], by, bw, bh, presse));
        } else {
            // Pas de retour possible : seul le menu est proposé.
            zRevenir = new int[]{0, 0, 0, 0};
            zMenu = new int[]{x + 18, by, w - 36, bh};
            PeonSobre.bouton(ctx, tr, zMenu[0], by, w - 36, bh, class_2561.method_43471("peon.deco.menu"),
                    PeonSobre.Genre.SECONDAIRE, PeonSobre.etat(mx, my, zMenu[0], by, w - 36, bh, presse));
        }

        // Compteur de tentatives.
        if (tentatives > 0) {
            class_2561 t = class_2561.method_43469("peon.deco.tentative", tentatives);
            petit(ctx, tr, t, x + w / 2 - (int) (tr.method_27525(t) * 0.45f), by - 11, 0xff9a8fb0);
        }
    }


    /** Dessine l'emblème du cas en blocs de pixels. */
    private void embleme(class_332 ctx, int cx, int y, int hauteur) {
        String[] g = embleme(cas);
        int cols = 0;
        for (String l : g) cols = Math.max(cols, l.length());
        // Cell size fits both the height and 130 px of width, and is at least 3: the eye (9 rows,
        // 15 columns) at height 78 gives min(8, 8) = 8.
        int taille = Math.max(3, Math.min(hauteur / g.length, 130 / Math.max(1, cols)));
        int x0 = cx - (cols * taille) / 2;
        // Centres the grid horizontally on `cx` and vertically within the given height.
        int y0 = y + (hauteur - g.length * taille) / 2;

        int trait = cas.teinte;
        int clair = melange(trait, 0xffffffff, 0.45f);
        int creux = melange(trait, 0xff000000, 0.55f);
        // Oscillates between 0 and 1, one cycle about every 4.4 s (2π × 700 ms).
        float souffle = 0.5f + 0.5f * (float) Math.sin((System.currentTimeMillis() - ouvertA) / 700.0);

        for (int r = 0; r < g.length; r++) {
            String ligne = g[r];
            for (int c = 0; c < ligne.length(); c++) {
                char k = ligne.charAt(c);
                if (k == ' ') continue;
                int couleur = k == '*' ? clair : k == 'o' ? creux : trait;
                int px = x0 + c * taille;
                int py = y0 + r * taille;
                ctx.method_25294(px, py, px + taille, py + taille, couleur);
            }
        }

        // Balayage animé sur l'œil.
        if (cas == Cas.TRICHE) {
            // The band moves from the top row down to the last row and back.
            int hy = y0 + (int) (souffle * (g.length * taille - taille));
            ctx.method_25294(x0, hy, x0 + cols * taille, hy + Math.max(1, taille / 2), 0x30ffffff);
        }
        // Ombre portée.
        ctx.method_25294(x0 + taille, y0 + g.length * taille,
                x0 + cols * taille + taille, y0 + g.length * taille + Math.max(1, taille / 3), 0x40000000);
    }

    /** Mélange linéaire entre deux couleurs ARGB : sert à éclaircir et creuser la teinte. */
    private static int melange(int a, int b, float f) {
        // Per-channel linear mix in which f = 0 keeps `a`, f = 1 gives `b` and alpha is forced
        // opaque.
        int ar = a >> 16 & 255, ag = a >> 8 & 255, ab = a & 255;
        int br = b >> 16 & 255, bg = b >> 8 & 255, bb = b & 255;
        int r = (int) (ar + (br - ar) * f);
        int g = (int) (ag + (bg - ag) * f);
        int bl = (int) (ab + (bb - ab) * f);
        return 0xff000000 | r << 16 | g << 8 | bl;
    }

    /** Petite ligne discrète, réduite à 90 % : l'aide, le compteur, le libellé du code. */
    private static void petit(class_332 ctx, class_327 tr, class_2561 t, int x, int y, int couleur) {
        // Push and pop keep the 90 % scale and the offset from leaking into later drawing.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x, y, 0f);
        ctx.method_51448().method_22905(0.9f, 0.9f, 1f);
        ctx.method_51439(tr, t, 0, 0, couleur, false);
        ctx.method_51448().method_22909();
    }

    private static boolean has(String cle) {
        // Asks the current language whether the key is defined, which lets optional lines stay
        // hidden.
        return class_2477.method_10517().method_4678(cle);
    }

    // --- Interactions ----------------------------------------------------------------------

    public void presse(boolean p) {
        presse = p;
    }

    /**
     * Returns true when a button took the click. "Revenir" is checked first and only when the case
     * allows a retry; any other click falls to the menu zone.
     */
    public boolean clic(double mx, double my) {
        presse = false;
        if (cas.revient() && dans(zRevenir, mx, my)) {
            PeonSonsUi.clicPrincipal();
            revenir();
            return true;
        }
        if (dans(zMenu, mx, my)) {
            PeonSonsUi.clic();
            menu();
            return true;
        }
        return false;
    }

    private static boolean dans(int[] z, double mx, double my) {
        // Half-open ranges, so the right and bottom edges belong to no zone.
        return z[2] > 0 && mx >= z[0] && mx < z[0] + z[2] && my >= z[1] && my < z[1] + z[3];
    }

    /** Relance la connexion au serveur Peon en passant par l'écran de connexion. */
    private void revenir() {
        // Records the attempt for the counter and for the two-minute reset window checked in the
        // constructor.
        tentatives++;
        derniereTentative = System.currentTimeMillis();
        class_310 mc = class_310.method_1551();
        // Builds a server entry for `PeonMenu.ADRESSE` and opens the connection with the title
        // screen as the parent screen.
        class_642 si = new class_642("Peon", PeonMenu.ADRESSE, class_642.class_8678.field_45611);
        class_412.method_36877(new class_442(), mc, class_639.method_2950(PeonMenu.ADRESSE), si, false, null);
    }

    /** Retourne à l'écran titre. */
    public void menu() {
        // Replaces the current screen with a new title screen.
        class_310.method_1551().method_1507(new class_442());
    }
}
