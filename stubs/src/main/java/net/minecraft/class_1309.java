// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** LivingEntity */
public abstract class class_1309 extends class_1297 {
    protected class_1309(class_1299<?> type, class_1937 monde) { super(type, monde); }
}
