// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ShapeContext: who asks for a shape; the stand-in has only the context of no entity. */
public interface class_3726 {
    static class_3726 aucun() { return Aucun.AUCUN; }

    enum Aucun implements class_3726 { AUCUN }
}
