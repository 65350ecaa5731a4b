// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** MessageSignatureData: a chat message's signature. */
public record class_7469(byte[] data) {
}
