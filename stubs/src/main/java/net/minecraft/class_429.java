// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** OptionsScreen: the game's options; Escape goes back to the screen before. */
public class class_429 extends class_437 {
    private final class_437 parent;
    private final class_315 options;

    public class_429(class_437 parent, class_315 gameOptions) {
        super(class_2561.method_43471("options.title"));
        this.parent = parent;
        this.options = gameOptions;
    }

    @Override
    public void method_25419() { field_22787.method_1507(parent); }
}
