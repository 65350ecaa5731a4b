/*
 * Carries the Watcher's incident list to the panel: a count, then for each incident a long time
 * and four strings, with bounds 48, 16, 128 and 160.
 */
package gg.solvenor.eyes.net;

import gg.solvenor.eyes.Incident;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record IncidentsPayload(List<Incident> incidents) implements class_8710 {

    public static final class_8710.class_9154<IncidentsPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("thousandeyes", "incidents"));

    public static final class_9139<class_9129, IncidentsPayload> CODEC = new class_9139<class_9129, IncidentsPayload>() {
        @Override public IncidentsPayload decode(class_9129 buf) {
            // The count is read first and fixes how many incidents decode reads after it.
            int n = buf.method_10816();
            List<Incident> l = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                l.add(new Incident(buf.readLong(), buf.method_10800(48),
                        buf.method_10800(16), buf.method_10800(128), buf.method_10800(160)));
            }
            return new IncidentsPayload(l);
        }
        @Override public void encode(class_9129 buf, IncidentsPayload v) {
            buf.method_10804(v.incidents().size());
            for (Incident i : v.incidents()) {
                // The time goes out through method_52974 and comes back through readLong. Field
                // order must match decode exactly, or every following string is read from the
                // wrong bytes.
                buf.method_52974(i.temps());
                buf.method_10788(i.joueur(), 48);
                buf.method_10788(i.genre(), 16);
                buf.method_10788(i.cle(), 128);
                buf.method_10788(i.detail(), 160);
            }
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
