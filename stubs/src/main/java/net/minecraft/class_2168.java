// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** ServerCommandSource: the console or a player, with a permission level; feedback goes to it. */
public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 joueur;
    private final int niveau;
    private final String nom;

    public class_2168(MinecraftServer server, class_3222 joueur, int niveau, String nom) {
        this.server = server;
        this.joueur = joueur;
        this.niveau = niveau;
        this.nom = nom;
    }

    public MinecraftServer method_9211() { return server; }
    public class_3222 method_44023() { return joueur; }
    public String method_9214() { return nom; }
    public boolean method_9259(int level) { return niveau >= level; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (joueur == null) throw new CommandSyntaxException("A player is required to run this command here");
        return joueur;
    }

    /** getEntity */
    public class_1297 method_9228() { return joueur; }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcast) { dire(feedback.get()); }

    public void method_9213(class_2561 erreur) { dire(class_2561.method_43470("").method_10852(erreur).method_27692(class_124.field_1061)); }

    private void dire(class_2561 t) {
        if (joueur != null) joueur.method_7353(t, false);
        else System.out.println(t.getString());
    }
}
