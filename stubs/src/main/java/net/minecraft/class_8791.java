// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** SyncedClientOptions: language and view distance (the rest is left out). */
public record class_8791(String comp_1951, int comp_1952) {
    public static class_8791 method_53821() { return new class_8791("en_us", 10); }
}
