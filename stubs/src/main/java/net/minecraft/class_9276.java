// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.List;

/** BundleContentsComponent */
public final class class_9276 {
    private final List<class_1799> piles;
    public class_9276(List<class_1799> piles) { this.piles = piles; }
    public Iterable<class_1799> method_57421() { return piles; }
    public int method_57426() { return piles.size(); }
}
