// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/**
 * TextFieldWidget: a line of text typed while it is focused (Backspace deletes the last character), up to its max
 * length. It draws its text, and its message while it is empty.
 */
public class class_342 extends class_339 {
    private final class_327 police;
    private String texte = "";
    private int max = 32;
    private int couleur = 0xE0E0E0;
    private boolean fond = true;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.police = textRenderer;
    }

    /** getText */
    public String method_1882() { return texte; }

    /** The text is set, cut to the max length. */
    void texte(String t) { texte = t.length() > max ? t.substring(0, max) : t; }

    /** getSelectedText: nothing is ever selected here. */
    public String method_1866() { return ""; }

    /** setMaxLength */
    public void method_1880(int maxLength) {
        max = maxLength;
        texte(texte);
    }

    /** setEditableColor */
    public void method_1868(int color) { couleur = color; }

    /** setDrawsBackground */
    public void method_1858(boolean drawsBackground) { fond = drawsBackground; }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_25370() || !field_22763 || chr < ' ' || chr == 127) return false;
        if (texte.length() < max) texte += chr;
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_25370() || !field_22763) return false;
        if (keyCode != 259) return false;
        if (!texte.isEmpty()) texte = texte.substring(0, texte.length() - 1);
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426() + (fond ? 4 : 0), y = method_46427() + (fond ? (method_25364() - 8) / 2 : 0);
        if (texte.isEmpty()) context.method_27535(police, method_25369(), x, y, 0x707070);
        else context.method_51433(police, texte, x, y, couleur, true);
    }
}
