// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.List;

/** ContainerComponent */
public final class class_9288 {
    private final List<class_1799> piles;
    public class_9288(List<class_1799> piles) { this.piles = piles; }
    public Iterable<class_1799> method_59714() { return piles.stream().filter(p -> !p.method_7960()).toList(); }
}
