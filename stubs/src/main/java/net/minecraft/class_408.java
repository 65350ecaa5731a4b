// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ChatScreen: the chat's input line; Enter sends what it holds, a leading "/" making it a command. */
public class class_408 extends class_437 {
    /** chatField */
    protected class_342 field_2382;
    private final String texteInitial;

    public class_408(String originalChatText) {
        super(class_2561.method_43471("chat_screen.title"));
        this.texteInitial = originalChatText;
    }

    @Override
    protected void method_25426() {
        field_2382 = new class_342(field_22793, 4, field_22790 - 12, field_22789 - 4, 12, class_2561.method_43471("chat.editBox"));
        field_2382.method_1880(256);
        field_2382.method_1858(false);
        field_2382.texte(texteInitial);
        method_25429(field_2382);
        method_48265(field_2382);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(2, field_22790 - 14, field_22789 - 2, field_22790 - 2, 0x80000000);
        field_2382.method_25394(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) { return super.method_25402(mouseX, mouseY, button); }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (super.method_25404(keyCode, scanCode, modifiers)) return true;
        if (keyCode != 257 && keyCode != 335) return false;
        method_44056(field_2382.method_1882(), true);
        field_22787.method_1507(null);
        return true;
    }

    /** sendMessage: a command or a chat message, sent to the server. */
    public void method_44056(String chatText, boolean addToHistory) {
        String t = chatText.strip();
        if (t.isEmpty()) return;
        if (t.startsWith("/")) field_22787.method_1562().method_45730(t.substring(1));
        else field_22787.method_1562().method_45729(t);
    }

    @Override
    public boolean method_25421() { return false; }
}
