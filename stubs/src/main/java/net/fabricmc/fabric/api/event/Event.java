// Stand-in for the Fabric API (not served by any registry here), written for this project: only what it calls.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** An event: listeners registered in order, called through one invoker. */
public final class Event<T> {
    private final Class<T> type;
    private final Function<T[], T> fusion;
    private final List<T> ecouteurs = new ArrayList<>();
    private T invoker;

    private Event(Class<T> type, Function<T[], T> fusion) {
        this.type = type;
        this.fusion = fusion;
        refaire();
    }

    public static <T> Event<T> create(Class<T> type, Function<T[], T> fusion) { return new Event<>(type, fusion); }

    @SuppressWarnings("unchecked")
    private void refaire() { invoker = fusion.apply(ecouteurs.toArray((T[]) Array.newInstance(type, 0))); }

    public synchronized void register(T listener) {
        ecouteurs.add(listener);
        refaire();
    }

    public T invoker() { return invoker; }
}
