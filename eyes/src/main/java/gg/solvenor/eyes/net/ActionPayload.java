/*
 * Carries one command from the panel client to the server as an action name, a key and an integer.
 * The codec reads the three fields in the same order and with the same length bounds (24 and 128)
 * that encode writes them.
 */
package gg.solvenor.eyes.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ActionPayload(String action, String cle, int n) implements class_8710 {

    public static final class_8710.class_9154<ActionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("thousandeyes", "action"));

    public static final class_9139<class_9129, ActionPayload> CODEC = new class_9139<class_9129, ActionPayload>() {
        @Override public ActionPayload decode(class_9129 buf) {
            return new ActionPayload(buf.method_10800(24), buf.method_10800(128), buf.method_10816());
        }
        @Override public void encode(class_9129 buf, ActionPayload v) {
            buf.method_10788(v.action(), 24);
            buf.method_10788(v.cle(), 128);
            buf.method_10804(v.n());
        }
    };

    /**
     * Shortcuts for commands that need no number, or neither a key nor a number; the missing
     * fields become an empty key and 0.
     */
    public static ActionPayload of(String action) {
        return new ActionPayload(action, "", 0);
    }

    public static ActionPayload of(String action, String cle) {
        return new ActionPayload(action, cle, 0);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
