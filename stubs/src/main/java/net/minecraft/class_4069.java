// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.List;

/** ParentElement: an element made of child elements. */
public interface class_4069 extends class_364 {
    /** children */
    List<? extends class_364> method_25396();
}
