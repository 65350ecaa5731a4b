// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** GameOptions: the options of the client, at their defaults, and the game's own key bindings. */
public class class_315 {
    /** pauseOnLostFocus */
    public boolean field_1837 = true;
    /** hudHidden */
    public boolean field_1842;
    /** forwardKey */
    public final class_304 field_1894 = new class_304("key.forward", 87, "key.categories.movement");
    /** jumpKey */
    public final class_304 field_1903 = new class_304("key.jump", 32, "key.categories.movement");
    /** chatKey */
    public final class_304 field_1890 = new class_304("key.chat", 84, "key.categories.multiplayer");
    /** playerListKey */
    public final class_304 field_1907 = new class_304("key.playerlist", 258, "key.categories.multiplayer");
    private final class_7172<Double> hauteurChat = new class_7172<>(1.0);
    private final class_7172<Integer> champ = new class_7172<>(70);
    private final class_7172<Double> gamma = new class_7172<>(0.5);
    private final class_7172<Integer> echelle = new class_7172<>(3);
    private final class_7172<class_1659> chat = new class_7172<>(class_1659.field_7538);

    /** getTextBackgroundOpacity: the background of text is the chat's only, so the fallback holds. */
    public float method_19343(float fallback) { return fallback; }

    /** getChatHeightFocused */
    public class_7172<Double> method_41803() { return hauteurChat; }

    /** getFov */
    public class_7172<Integer> method_41808() { return champ; }

    /** getGamma */
    public class_7172<Double> method_42473() { return gamma; }

    /** getGuiScale */
    public class_7172<Integer> method_42474() { return echelle; }

    /** getChatVisibility */
    public class_7172<class_1659> method_42539() { return chat; }
}
