// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** CrashException */
public class class_148 extends RuntimeException {
    public class_148(String message, Throwable cause) { super(message, cause); }
}
