// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** PlayerScreenHandler */
public class class_1723 extends class_1703 { }
