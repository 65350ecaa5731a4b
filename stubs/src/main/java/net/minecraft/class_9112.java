// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.Map;

/** CookieStorage: the cookies a server stored, handed on when the client transfers. */
public record class_9112(Map<class_2960, byte[]> cookies) {
}
