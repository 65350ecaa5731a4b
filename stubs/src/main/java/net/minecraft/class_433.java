// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** GameMenuScreen: the pause menu, back to the game or out of it. */
public class class_433 extends class_437 {
    private final boolean menu;

    public class_433(boolean showMenu) {
        super(class_2561.method_43471(showMenu ? "menu.game" : "menu.paused"));
        this.menu = showMenu;
    }

    @Override
    protected void method_25426() {
        if (!menu) return;
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.returnToGame"), b -> field_22787.method_1507(null))
                .method_46434(field_22789 / 2 - 102, field_22790 / 4 + 8, 204, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.disconnect"), b -> {
            field_22787.method_18099();
            field_22787.method_1507(new class_442());
        }).method_46434(field_22789 / 2 - 102, field_22790 / 4 + 104, 204, 20).method_46431());
    }
}
