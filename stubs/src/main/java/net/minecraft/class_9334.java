// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** DataComponentTypes: the ones this project reads. */
public final class class_9334 {
    private class_9334() {}

    public static final class_9331<class_9279> field_49628 = new class_9331<>("custom_data");
    public static final class_9331<class_9279> field_49609 = new class_9331<>("entity_data");
    public static final class_9331<class_9279> field_49611 = new class_9331<>("block_entity_data");
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
    public static final class_9331<class_9290> field_49632 = new class_9331<>("lore");
    public static final class_9331<class_9288> field_49622 = new class_9331<>("container");
    public static final class_9331<class_9276> field_49650 = new class_9331<>("bundle_contents");
    /** unbreakable */
    public static final class_9331<class_9300> field_49630 = new class_9331<>("unbreakable");
    /** tool */
    public static final class_9331<class_9424> field_50077 = new class_9331<>("tool");
    /** fireworks */
    public static final class_9331<class_9284> field_49616 = new class_9331<>("fireworks");
}
