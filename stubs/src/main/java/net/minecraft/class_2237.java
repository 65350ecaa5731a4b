// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** BlockWithEntity */
public abstract class class_2237 extends class_2248 implements class_2343 {
    protected class_2237(class_2251 reglages) { super(reglages); }

    @Override protected abstract MapCodec<? extends class_2237> method_53969();
}
