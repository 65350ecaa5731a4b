// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** LivingEntityRenderer: a living entity's label shows unless it is the local player's own. */
public abstract class class_922<T extends class_1309> extends class_897<T> {
    /** hasLabel */
    protected boolean method_4055(T entity) { return entity != class_310.method_1551().field_1724; }
}
