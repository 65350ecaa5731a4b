// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.List;

/** VertexFormat: the elements each vertex carries, by name. */
public class class_293 {
    private final List<String> elements;

    class_293(String... elements) { this.elements = List.of(elements); }

    @Override public String toString() { return String.join(", ", elements); }

    /** DrawMode: how vertices make primitives. */
    public enum class_5596 {
        /** TRIANGLES */
        field_27379(3),
        /** QUADS */
        field_27382(4);

        final int sommets;

        class_5596(int sommets) { this.sommets = sommets; }
    }
}
