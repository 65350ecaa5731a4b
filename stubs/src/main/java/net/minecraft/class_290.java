// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** VertexFormats */
public class class_290 {
    private class_290() {}

    /** POSITION_TEXTURE_COLOR */
    public static final class_293 field_1575 = new class_293("Position", "UV0", "Color");
    /** POSITION_COLOR */
    public static final class_293 field_1576 = new class_293("Position", "Color");
}
