// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** DisconnectedScreen: why the client was disconnected, with a button back to the screen before. */
public class class_419 extends class_437 {
    private final class_437 parent;
    /** info */
    private final class_9812 field_52131;

    public class_419(class_437 parent, class_2561 title, class_2561 reason) { this(parent, title, new class_9812(reason)); }

    public class_419(class_437 parent, class_2561 title, class_9812 info) {
        super(title);
        this.parent = parent;
        this.field_52131 = info;
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.toTitle"), b -> field_22787.method_1507(parent))
                .method_46434(field_22789 / 2 - 100, field_22790 / 2 + 20, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27535(field_22793, field_22785, (field_22789 - field_22793.method_27525(field_22785)) / 2, field_22790 / 2 - 30, 0xAAAAAA);
        class_2561 raison = field_52131.comp_2853();
        context.method_27535(field_22793, raison, (field_22789 - field_22793.method_27525(raison)) / 2, field_22790 / 2 - 10, 0xFFFFFF);
    }
}
