// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

/**
 * InGameHud: the HUD drawn over the world each frame: the status bars and experience (which draw nothing here), the
 * boss bars, the message over the hotbar, the tab list while its key is held, and the chat, unless the HUD is hidden; then what the mods draw through HudRenderCallback.
 */
public class class_329 {
    private final class_310 client;
    private final class_338 chat;
    private final class_337 bossBars;
    private final class_355 joueurs;
    private int ticks;
    /** overlayMessage, overlayRemaining */
    private class_2561 field_2018;
    private int field_2041;

    public class_329(class_310 client) {
        this.client = client;
        this.chat = new class_338(client);
        this.bossBars = new class_337(client);
        this.joueurs = new class_355(client);
    }

    /** render */
    public void dessine(class_332 context, class_9779 tickCounter) {
        if (!client.field_1690.field_1842) {
            method_1760(context);
            method_1741(context);
            method_1754(context, context.method_51421() / 2 - 91);
            method_56136(context, tickCounter);
            bossBars.method_1796(context);
            if (field_2018 != null && field_2041 > 0)
                context.method_27535(client.field_1772, field_2018, (context.method_51421() - client.field_1772.method_27525(field_2018)) / 2, context.method_51443() - 72, 0xFFFFFF);
            if (client.field_1690.field_1907.method_1434()) joueurs.method_1919(context, context.method_51421(), null, null);
            chat.method_1805(context, ticks, 0, 0, client.field_1755 instanceof class_408);
        }
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
    }

    /** A client tick. */
    void tick() {
        ticks++;
        if (field_2041 > 0) field_2041--;
    }

    /** setOverlayMessage: shown over the hotbar for three seconds. */
    public void method_1758(class_2561 message, boolean tinted) {
        field_2018 = message;
        field_2041 = 60;
    }

    /** getChatHud */
    public class_338 method_1743() { return chat; }

    /** renderStatusBars */
    private void method_1760(class_332 context) { }

    /** renderMountHealth */
    private void method_1741(class_332 context) { }

    /** renderExperienceBar */
    public void method_1754(class_332 context, int x) { }

    /** renderExperienceLevel */
    private void method_56136(class_332 context, class_9779 tickCounter) { }
}
