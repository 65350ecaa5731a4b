// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/** PersistentStateManager: a world's saved states, read from its data folder on first use and written there on save. */
public class class_26 {
    private final Path dossier;
    private final Map<String, class_18> etats = new LinkedHashMap<>();

    public class_26(Path dossier) { this.dossier = dossier; }

    /** getOrCreate */
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        @SuppressWarnings("unchecked") T deja = (T) etats.get(id);
        if (deja != null) return deja;
        Path f = dossier.resolve(id + ".dat");
        T etat;
        if (Files.exists(f)) {
            try {
                etat = type.lecteur().apply(class_2487.charger(f).method_10562("data"), class_5455.STATIQUES);
            } catch (IOException e) {
                System.out.println("Error loading saved data: " + id + " (" + e + ")");
                etat = type.fabrique().get();
            }
        } else {
            etat = type.fabrique().get();
        }
        etats.put(id, etat);
        return etat;
    }

    /** save: every dirty state to its file. */
    public void sauver() {
        for (Map.Entry<String, class_18> e : etats.entrySet()) {
            if (!e.getValue().method_79()) continue;
            class_2487 racine = new class_2487();
            racine.method_10566("data", e.getValue().method_75(new class_2487(), class_5455.STATIQUES));
            racine.method_10569("DataVersion", 3955);
            try {
                racine.sauver(dossier.resolve(e.getKey() + ".dat"));
                e.getValue().propre();
            } catch (IOException x) {
                System.out.println("Could not save data " + e.getKey() + ": " + x);
            }
        }
    }
}
