// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** ComponentMap */
public class class_9323 {
    final Map<class_9331<?>, Object> valeurs = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T method_57829(class_9331<? extends T> type) { return (T) valeurs.get(type); }
    public int method_57835() { return valeurs.size(); }

    @SuppressWarnings("unchecked")
    <T> T poser(class_9331<?> type, T value) { return (T) (value == null ? valeurs.remove(type) : valeurs.put(type, value)); }
}
