// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Style: colour and the bold/italic flags, font and hover text, kept for whoever reads them. */
public record class_2583(class_124 couleur, boolean gras, boolean italique, class_2960 police, class_5251 teinte, class_2568 survol) {
    public static final class_2583 field_24360 = new class_2583(null, false, false, null, null, null);

    /** withFormatting */
    public class_2583 method_27707(class_124 f) {
        if (f == class_124.field_1067) return new class_2583(couleur, true, italique, police, teinte, survol);
        if (f == class_124.field_1056) return new class_2583(couleur, gras, true, police, teinte, survol);
        if (f.couleur()) return new class_2583(f, gras, italique, police, null, survol);
        return this;
    }

    /** withFont */
    public class_2583 method_27704(class_2960 p) { return new class_2583(couleur, gras, italique, p, teinte, survol); }
    /** withBold */
    public class_2583 method_10982(Boolean b) { return new class_2583(couleur, b != null && b, italique, police, teinte, survol); }
    /** withItalic */
    public class_2583 method_10978(Boolean b) { return new class_2583(couleur, gras, b != null && b, police, teinte, survol); }
    /** withColor */
    public class_2583 method_10977(class_124 f) { return new class_2583(f, gras, italique, police, null, survol); }
    /** withColor, any colour */
    public class_2583 method_27703(class_5251 c) { return new class_2583(null, gras, italique, police, c, survol); }
    /** withColor, as RGB */
    public class_2583 method_36139(int rgb) { return method_27703(class_5251.method_27717(rgb)); }
    /** withHoverEvent */
    public class_2583 method_10949(class_2568 h) { return new class_2583(couleur, gras, italique, police, teinte, h); }
}
