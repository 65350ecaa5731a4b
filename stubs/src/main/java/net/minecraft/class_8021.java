// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** Widget: what has a place and a size on the screen. */
public interface class_8021 {
    /** setX */
    void method_46421(int x);

    /** setY */
    void method_46419(int y);

    /** getWidth */
    int method_25368();

    /** getHeight */
    int method_25364();

    /** getX */
    int method_46426();

    /** getY */
    int method_46427();
}
