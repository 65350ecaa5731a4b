// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * ChatHud: the chat's lines at the bottom left of the window, newest at the bottom, 9 pixels a line, as many as its
 * height holds (90 pixels, 180 while the chat screen is open).
 */
public class class_338 {
    /** client */
    private final class_310 field_2062;
    /** visibleMessages: newest first. */
    private final List<class_303.class_7590> field_2064 = new ArrayList<>();
    /** scrolledLines */
    private int field_2066;
    private int tick;

    public class_338(class_310 client) { this.field_2062 = client; }

    /** render */
    public void method_1805(class_332 context, int currentTick, int mouseX, int mouseY, boolean focused) {
        tick = currentTick;
        if (field_2062.field_1690.method_42539().method_41753() == class_1659.field_7536) return;
        int bas = context.method_51443() - 40;
        int n = Math.min(method_1813(), field_2064.size() - field_2066);
        for (int i = 0; i < n; i++) {
            class_303.class_7590 ligne = field_2064.get(field_2066 + i);
            int y = bas - i * method_44752();
            context.method_25294(0, y - method_44752(), method_1811() + 8, y, 0x80000000);
            context.method_35720(field_2062.field_1772, ligne.comp_896(), 4, y - 8, 0xFFFFFF);
        }
    }

    /** addMessage: a message of the server, marked as the system's. */
    public void method_1812(class_2561 message) { method_44811(message, null, SYSTEME); }

    private static final class_7591 SYSTEME = new class_7591(0xA0A0A0, null, null, "System");

    /** addMessage: the message is wrapped to the chat's width, its lines put at the bottom. */
    public void method_44811(class_2561 message, class_7469 signatureData, class_7591 indicator) {
        List<class_5481> lignes = field_2062.field_1772.method_1728(message, method_1811());
        for (int i = 0; i < lignes.size(); i++)
            field_2064.add(0, new class_303.class_7590(tick, lignes.get(i), i == 0 ? indicator : null, i == lignes.size() - 1));
    }

    /** isChatFocused */
    private boolean method_1819() { return field_2062.field_1755 instanceof class_408; }

    /** getWidth: 320 pixels (the default chat width). */
    public int method_1811() { return 320; }

    /** getHeight: the height for a height option (0 to 1). */
    public static int method_1818(double heightOption) { return (int) Math.floor(heightOption * 160.0 + 20.0); }

    /** getVisibleLineCount */
    public int method_1813() {
        double h = method_1819() ? field_2062.field_1690.method_41803().method_41753() : 0.4375;
        return method_1818(h) / method_44752();
    }

    /** getChatScale */
    public double method_1814() { return 1.0; }

    /** getLineHeight */
    private int method_44752() { return 9; }

    /** toChatLineX */
    private double method_44722(double x) { return x / method_1814() - 4.0; }

    /** toChatLineY: in lines up from the chat's bottom, 40 pixels above the window's. */
    private double method_44724(double y) {
        return (field_2062.method_22683().method_4502() - y - 40.0) / (method_1814() * method_44752());
    }

    /** getMessageLineIndex: the line under a point in chat coordinates (x in pixels, y in lines), -1 for none. */
    private int method_44725(double chatLineX, double chatLineY) {
        if (!method_1819() || chatLineX < -4.0 || chatLineX > method_1811() + 4) return -1;
        if (chatLineY < 0 || chatLineY >= Math.min(method_1813(), field_2064.size())) return -1;
        int i = (int) Math.floor(chatLineY + field_2066);
        return i < field_2064.size() ? i : -1;
    }
}
