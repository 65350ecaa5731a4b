// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.Map;

/** BlockState */
public class class_2680 extends class_4970.class_4971 {
    public class_2680(class_2248 bloc, Map<class_2769<?>, Comparable<?>> valeurs) { super(bloc, valeurs); }
}
