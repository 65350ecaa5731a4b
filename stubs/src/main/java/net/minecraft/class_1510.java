// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** EnderDragonEntity: no entity of this kind is made by the stand-in; the project only tells them apart. */
public abstract class class_1510 extends class_1309 {
    protected class_1510(class_1299<?> type, class_1937 monde) { super(type, monde); }
}
