/*
 * Registers the /eyes command tree with Brigadier through the Fabric registration callback. Each
 * subcommand either changes state through the Watcher singleton (block, unblock, rate limit,
 * policy, purge) and confirms it with dire, or prints a read-only report through liste or
 * incidents. Bare /eyes opens the screen through EyesNet when the source is a player, and
 * otherwise falls back to the same summary as /eyes liste.
 */
package gg.solvenor.eyes.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import gg.solvenor.eyes.Compteur;
import gg.solvenor.eyes.Incident;
import gg.solvenor.eyes.Politique;
import gg.solvenor.eyes.Watcher;
import gg.solvenor.eyes.net.EyesNet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/** L'essentiel d'Eyes se fait en jeu : /eyes sans argument ouvre l'écran pour un joueur. */
public final class EyesCommand {
    private EyesCommand() {}

    public static void register() {
        // The lambda runs each time the callback fires and registers the whole tree on the
        // dispatcher d; every branch shares the requirement below.
        CommandRegistrationCallback.EVENT.register((d, access, env) -> d.register(class_2170.method_9247("eyes")
                .requires(s -> s.method_9259(2))
                .executes(c -> {
                    // Un joueur ouvre l'écran ; sinon, on donne un résumé.
                    if (c.getSource().method_44023() != null) {
                        EyesNet.ouvrir(c.getSource().method_44023());
                        return 1;
                    }
                    return liste(c.getSource());
                })
                .then(class_2170.method_9247("liste").executes(c -> liste(c.getSource())))
                .then(class_2170.method_9247("incidents").executes(c -> incidents(c.getSource())))
                .then(class_2170.method_9247("bloquer").then(class_2170.method_9244("canal", StringArgumentType.string())
                        .executes(c -> {
                            String cle = StringArgumentType.getString(c, "canal");
                            Watcher.get().bloquer(cle, true);
                            dire(c.getSource(), cle + " est bloque.", class_124.field_1065);
                            return 1;
                        })))
                .then(class_2170.method_9247("debloquer").then(class_2170.method_9244("canal", StringArgumentType.string())
                        .executes(c -> {
                            String cle = StringArgumentType.getString(c, "canal");
                            Watcher.get().bloquer(cle, false);
                            dire(c.getSource(), cle + " passe de nouveau.", class_124.field_1060);
                            return 1;
                        })))
                .then(class_2170.method_9247("limite").then(class_2170.method_9244("canal", StringArgumentType.string())
                        .then(class_2170.method_9244("n", IntegerArgumentType.integer(-1, 5000))
                                .executes(c -> {
                                    String cle = StringArgumentType.getString(c, "canal");
                                    int n = IntegerArgumentType.getInteger(c, "n");
                                    Watcher.get().limite(cle, n);
                                    dire(c.getSource(), cle + " : " + (n < 0 ? "limite par defaut" : n == 0 ? "sans limite" : n + " paquets/s"), class_124.field_1075);
                                    return 1;
                                }))))
                .then(class_2170.method_9247("politique").then(class_2170.method_9244("canal", StringArgumentType.string())
                        .then(class_2170.method_9247("stricte").executes(c -> {
                            String cle = StringArgumentType.getString(c, "canal");
                            // The literal branches pass their own name as the field with value 0,
                            // so Watcher.politique receives "stricte" or "effacer" as a field
                            // name.
                            Watcher.get().politique(cle, "stricte", 0);
                            dire(c.getSource(), cle + " : politique stricte (ecranRequis, dialogue 30 s, rafale 3, cooldown 250 ms, gain 256/min)", class_124.field_1075);
                            return 1;
                        }))
                        .then(class_2170.method_9247("effacer").executes(c -> {
                            String cle = StringArgumentType.getString(c, "canal");
                            Watcher.get().politique(cle, "effacer", 0);
                            dire(c.getSource(), cle + " : plus de politique", class_124.field_1080);
                            return 1;
                        }))
                        .then(class_2170.method_9244("champ", StringArgumentType.word())
                                .then(class_2170.method_9244("valeur", IntegerArgumentType.integer(0))
                                        .executes(c -> {
                                            String cle = StringArgumentType.getString(c, "canal");
                                            String champ = StringArgumentType.getString(c, "champ");
                                            // The field name is checked against Politique.CHAMPS
                                            // before Watcher is touched. An unknown name lists the
                                            // valid fields and returns 0.
                                            if (!Arrays.asList(Politique.CHAMPS).contains(champ)) {
                                                dire(c.getSource(), "champs : " + String.join(", ", Politique.CHAMPS), class_124.field_1061);
                                                return 0;
                                            }
                                            Watcher.get().politique(cle, champ, IntegerArgumentType.getInteger(c, "valeur"));
                                            dire(c.getSource(), cle + " : " + champ + " = " + IntegerArgumentType.getInteger(c, "valeur"), class_124.field_1075);
                                            return 1;
                                        })))))
                .then(class_2170.method_9247("purger").executes(c -> {
                    Watcher.get().purger();
                    dire(c.getSource(), "journal vide, compteurs remis.", class_124.field_1080);
                    return 1;
                }))));
    }

    private static void dire(class_2168 s, String msg, class_124 f) {
        // Every reply is prefixed with EyesNet.prefixe() and formatted with the given style.
        s.method_9226(() -> EyesNet.prefixe().method_10852(class_2561.method_43470(msg).method_27692(f)), false);
    }

    private static int liste(class_2168 s) {
        Watcher w = Watcher.get();
        List<Map.Entry<String, Compteur>> l = new ArrayList<>(w.cles().entrySet());
        // Comparing b against a sorts by total in plus out rate, highest first. Example: totals
        // 5.0 and 12.5 list the 12.5 channel first.
        l.sort((a, b) -> Float.compare(b.getValue().debitEntrant + b.getValue().debitSortant,
                a.getValue().debitEntrant + a.getValue().debitSortant));
        dire(s, l.size() + " canaux vus, " + w.bloques().size() + " bloques", class_124.field_1075);
        int i = 0;
        for (Map.Entry<String, Compteur> e : l) {
            // The counter is checked before it is incremented, so the loop breaks on the 21st
            // entry and at most 20 lines print; the header still reports the full count.
            if (i++ >= 20) break;
            Compteur c = e.getValue();
            boolean bloque = w.bloques().contains(e.getKey());
            // Locale.ROOT keeps the decimal separator a dot whatever the server's default locale
            // is.
            String ligne = String.format(Locale.ROOT, "%s  in %.1f/s  out %.1f/s  rejets %d  erreurs %d%s",
                    e.getKey(), c.debitEntrant, c.debitSortant, c.rejets.get(), c.erreurs.get(), bloque ? "  [BLOQUE]" : "");
            // Blocked channels get one style, channels with errors a second, and the rest a third;
            // a blocked channel's style wins even when it also has errors.
            s.method_9226(() -> class_2561.method_43470(ligne).method_27692(bloque ? class_124.field_1061
                    : c.erreurs.get() > 0 ? class_124.field_1054 : class_124.field_1080), false);
        }
        return 1;
    }

    private static int incidents(class_2168 s) {
        List<Incident> l = Watcher.get().incidents();
        dire(s, l.size() + " incidents", class_124.field_1075);
        // Only the last 15 incidents print, in list order. With 40 incidents, indices 25 to 39 are
        // shown; with fewer than 15, the start is clamped to 0.
        for (int i = Math.max(0, l.size() - 15); i < l.size(); i++) {
            Incident in = l.get(i);
            // temps is subtracted from System.currentTimeMillis, so it is epoch milliseconds; the
            // division truncates to whole seconds.
            long age = (System.currentTimeMillis() - in.temps()) / 1000;
            String ligne = "-" + age + "s  " + in.genre() + "  " + in.joueur() + "  " + in.cle() + "  " + in.detail();
            s.method_9226(() -> class_2561.method_43470(ligne).method_27692(class_124.field_1080), false);
        }
        return 1;
    }
}
