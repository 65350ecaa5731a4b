// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ShapeContext: who asks for a shape (the stand-in's blocks give every entity the same shapes). */
public interface class_3726 {
    static class_3726 aucun() { return Aucun.AUCUN; }

    /** of: the context of an entity. */
    static class_3726 method_16195(class_1297 entity) { return Aucun.AUCUN; }

    enum Aucun implements class_3726 { AUCUN }
}
