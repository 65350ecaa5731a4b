// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** TitleScreen: the game's main menu. */
public class class_442 extends class_437 {
    public class_442() { super(class_2561.method_43471("narrator.screen.title")); }

    @Override
    protected void method_25426() {
        // Only four buttons; the game's title screen also has Realms, language and accessibility
        // buttons.
        int x = field_22789 / 2 - 100, y = field_22790 / 4 + 48;
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.singleplayer"), b -> field_22787.method_1507(new class_526(this)))
                .method_46434(x, y, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.multiplayer"), b -> field_22787.method_1507(new class_500(this)))
                .method_46434(x, y + 24, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.options"), b -> field_22787.method_1507(new class_429(this, field_22787.field_1690)))
                .method_46434(x, y + 72, 98, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.quit"), b -> field_22787.method_1592())
                .method_46434(x + 102, y + 72, 98, 20).method_46431());
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) { }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { super.method_25394(context, mouseX, mouseY, delta); }

    @Override
    public void method_25432() { }

    @Override
    public boolean method_25421() { return false; }
}
