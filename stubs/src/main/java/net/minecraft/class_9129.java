// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import io.netty.buffer.ByteBuf;

/** RegistryByteBuf */
public class class_9129 extends class_2540 {
    public class_9129(ByteBuf tampon) { super(tampon); }
}
