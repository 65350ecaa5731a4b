// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** ToastManager: the toasts waiting to be shown. */
public class class_374 {
    private final List<class_368> toasts = new ArrayList<>();

    /** add */
    public void method_1999(class_368 toast) { toasts.add(toast); }
}
