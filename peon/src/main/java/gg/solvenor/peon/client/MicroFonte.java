package gg.solvenor.peon.client;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4588;

import org.joml.Matrix4f;

/**
 * Micro-typographie bitmap : glyphes 3x5 pixels dessines en quads plats,
 * les pixels allumes consecutifs d'une ligne etant fusionnes.
 *
 * <p>Police ASCII minimale (chiffres, lettres, quelques signes) ; les
 * caracteres hors police ne dessinent rien.</p>
 */
@Environment(EnvType.CLIENT)
public final class MicroFonte {

    /**
     * Glyph width in columns, which is also the number of bits per row; H is the row count, so one
     * glyph uses 15 bits.
     */
    public static final int L = 3;
    public static final int H = 5;
    /** Pas d'ecriture (colonne + espace) en pixels. */
    public static final int PAS = 4;

    /**
     * Constant light for every text vertex, so the text does not depend on where it is drawn.
     */
    private static final int PLEIN_JOUR = 0xF000F0;

    private MicroFonte() {}

    /** Un glyphe : 5 lignes de 3 bits, bit de poids fort = colonne 0. */
    private static int motif(int a, int b, int c, int d, int e) {
        // Row a lands in bits 14..12 and row e in bits 2..0. For example, motif(0b111, 0, 0, 0,
        // 0b111) = 0x7007. Each argument must fit in 3 bits or it spills into the row above.
        return (a << 12) | (b << 9) | (c << 6) | (d << 3) | e;
    }

    private static final int[] CHIFFRES = {
        motif(0b111, 0b101, 0b101, 0b101, 0b111), // 0
        motif(0b010, 0b110, 0b010, 0b010, 0b111), // 1
        motif(0b111, 0b001, 0b111, 0b100, 0b111), // 2
        motif(0b111, 0b001, 0b111, 0b001, 0b111), // 3
        motif(0b101, 0b101, 0b111, 0b001, 0b001), // 4
        motif(0b111, 0b100, 0b111, 0b001, 0b111), // 5
        motif(0b111, 0b100, 0b111, 0b101, 0b111), // 6
        motif(0b111, 0b001, 0b001, 0b001, 0b001), // 7
        motif(0b111, 0b101, 0b111, 0b101, 0b111), // 8
        motif(0b111, 0b101, 0b111, 0b001, 0b001)  // 9
    };

    private static final int[] LETTRES = {
        motif(0b111, 0b101, 0b111, 0b101, 0b101), // A
        motif(0b111, 0b101, 0b110, 0b101, 0b111), // B
        motif(0b111, 0b100, 0b100, 0b100, 0b111), // C
        motif(0b110, 0b101, 0b101, 0b101, 0b110), // D
        motif(0b111, 0b100, 0b111, 0b100, 0b111), // E
        motif(0b111, 0b100, 0b111, 0b100, 0b100), // F
        motif(0b111, 0b100, 0b101, 0b101, 0b111), // G
        motif(0b101, 0b101, 0b111, 0b101, 0b101), // H
        motif(0b111, 0b010, 0b010, 0b010, 0b111), // I
        motif(0b001, 0b001, 0b001, 0b101, 0b111), // J
        motif(0b101, 0b101, 0b110, 0b101, 0b101), // K
        motif(0b100, 0b100, 0b100, 0b100, 0b111), // L
        motif(0b101, 0b111, 0b111, 0b101, 0b101), // M
        motif(0b110, 0b101, 0b101, 0b101, 0b101), // N
        motif(0b111, 0b101, 0b101, 0b101, 0b111), // O
        motif(0b111, 0b101, 0b111, 0b100, 0b100), // P
        motif(0b111, 0b101, 0b101, 0b111, 0b001), // Q
        motif(0b111, 0b101, 0b111, 0b110, 0b101), // R
        motif(0b111, 0b100, 0b111, 0b001, 0b111), // S
        motif(0b111, 0b010, 0b010, 0b010, 0b010), // T
        motif(0b101, 0b101, 0b101, 0b101, 0b111), // U
        motif(0b101, 0b101, 0b101, 0b101, 0b010), // V
        motif(0b101, 0b101, 0b111, 0b111, 0b101), // W
        motif(0b101, 0b101, 0b010, 0b101, 0b101), // X
        motif(0b101, 0b101, 0b010, 0b010, 0b010), // Y
        motif(0b111, 0b001, 0b010, 0b100, 0b111)  // Z
    };

    private static int glyphe(char c) {
        if (c >= '0' && c <= '9') return CHIFFRES[c - '0'];
        if (c >= 'A' && c <= 'Z') return LETTRES[c - 'A'];
        // Lowercase letters reuse the uppercase glyphs.
        if (c >= 'a' && c <= 'z') return LETTRES[c - 'a'];
        return switch (c) {
            case ':' -> motif(0, 0b010, 0, 0b010, 0);
            case '+' -> motif(0, 0b010, 0b111, 0b010, 0);
            case '.' -> motif(0, 0, 0, 0, 0b010);
            case ',' -> motif(0, 0, 0, 0b010, 0b100);
            case '-' -> motif(0, 0, 0b111, 0, 0);
            case '/' -> motif(0b001, 0b001, 0b010, 0b100, 0b100);
            case '\'' -> motif(0b010, 0b010, 0, 0, 0);
            case '%' -> motif(0b101, 0b001, 0b010, 0b100, 0b101);
            // Unknown characters give 0: nothing is drawn, but they still advance by PAS like a
            // normal glyph.
            default -> 0;
        };
    }

    /** Largeur en pixels d'un texte a l'echelle donnee (pas espace final). */
    public static int largeur(String t, int ech) {
        // For "A B", n = 4 + 2 + 4 = 10, so the width is 9 * ech. The trailing 1-pixel gap is
        // dropped. Spacing must stay in step with ecrit.
        if (t.isEmpty()) return 0;
        int n = 0;
        for (int i = 0; i < t.length(); i++) n += t.charAt(i) == ' ' ? 2 : PAS;
        return (n - 1) * ech;
    }

    public static int hauteur(int ech) {
        return H * ech;
    }

    /**
     * Ecrit {@code texte} dont le coin haut-gauche est (x, y), {@code ech}
     * pixels-ecran par pixel de police.
     */
    public static void ecrit(Matrix4f matrice, class_4588 vc, String texte,
            float x, float y, float z, int ech, int argb) {
        float cx = x;
        for (int i = 0; i < texte.length(); i++) {
            char c = texte.charAt(i);
            if (c == ' ') {
                cx += 2 * ech;
                continue;
            }
            int gl = glyphe(c);
            for (int ligne = 0; ligne < H; ligne++) {
                // Row 0 is the top row and reads bits 14..12 (shift 12). Row 4 reads bits 2..0.
                int bits = (gl >> ((H - 1 - ligne) * L)) & 0b111;
                if (bits == 0) continue;
                // Fusionne les colonnes consecutives en quads larges.
                int col = 0;
                while (col < L) {
                    // Column 0 is the high bit 0b100.
                    if ((bits & (0b100 >> col)) == 0) {
                        col++;
                        continue;
                    }
                    // Extend to the end of the lit run. 0b110 gives one quad 2*ech wide, while
                    // 0b101 gives two 1-pixel quads.
                    int fin = col;
                    while (fin + 1 < L && (bits & (0b100 >> (fin + 1))) != 0) fin++;
                    quad(matrice, vc, cx + col * ech, y + ligne * ech,
                        (fin - col + 1) * ech, ech, z, argb);
                    col = fin + 1;
                }
            }
            // 3 glyph columns plus 1 blank column, times the scale.
            cx += PAS * ech;
        }
    }

    private static void quad(Matrix4f m, class_4588 vc, float x, float y, float w, float h,
            float z, int argb) {
        // Corners go in a fixed cycle around the rectangle. Keep this cycle if vertices are
        // reordered.
        vc.method_22918(m, x, y + h, z).method_39415(argb).method_60803(PLEIN_JOUR);
        vc.method_22918(m, x + w, y + h, z).method_39415(argb).method_60803(PLEIN_JOUR);
        vc.method_22918(m, x + w, y, z).method_39415(argb).method_60803(PLEIN_JOUR);
        vc.method_22918(m, x, y, z).method_39415(argb).method_60803(PLEIN_JOUR);
    }

    /**
     * Met une chaine en capitales ET en ASCII pour les glyphes de la
     * police : les lettres accentuees n'y figurent pas.
     */
    public static String capitales(String texte) {
        StringBuilder sortie = new StringBuilder(texte.length());
        // Locale.ROOT makes the casing independent of the user's language. Only the uppercase
        // accented forms need cases below.
        for (char car : texte.toUpperCase(Locale.ROOT).toCharArray()) {
            switch (car) {
                case 'À', 'Â', 'Ä' -> sortie.append('A');
                case 'Ç' -> sortie.append('C');
                case 'È', 'É', 'Ê', 'Ë' -> sortie.append('E');
                case 'Î', 'Ï' -> sortie.append('I');
                case 'Ô', 'Ö' -> sortie.append('O');
                case 'Ù', 'Û', 'Ü' -> sortie.append('U');
                case '’' -> sortie.append('\'');
                // Other characters pass through unchanged. If they have no glyph they draw
                // nothing.
                default -> sortie.append(car);
            }
        }
        return sortie.toString();
    }
}
