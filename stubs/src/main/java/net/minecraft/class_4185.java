// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ButtonWidget: a pressable widget that runs its press action. */
public class class_4185 extends class_4264 {
    private final class_4241 action;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.action = onPress;
    }

    @Override
    public void appuie() { action.appuie(this); }

    /** builder: a 150×20 button at 0,0 until its dimensions are given. */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) { return new class_7840(message, onPress); }

    /** PressAction */
    @FunctionalInterface
    public interface class_4241 {
        void appuie(class_4185 button);
    }

    /** Builder */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 action;
        private int x, y, largeur = 150, hauteur = 20;

        class_7840(class_2561 message, class_4241 action) {
            this.message = message;
            this.action = action;
        }

        /** dimensions */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.largeur = width;
            this.hauteur = height;
            return this;
        }

        /** build */
        public class_4185 method_46431() { return new class_4185(x, y, largeur, hauteur, message, action); }
    }
}
