// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

/** CommandManager: the dispatcher, filled by the registration callbacks, and the execution of a command line. */
public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170(class_5364 environnement) {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() { }, environnement);
    }

    public CommandDispatcher<class_2168> method_9235() { return dispatcher; }

    public static LiteralArgumentBuilder<class_2168> method_9247(String nom) { return LiteralArgumentBuilder.literal(nom); }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String nom, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(nom, type);
    }

    /** executeWithPrefix: runs a command line (a leading slash is dropped); errors go to the source. */
    public void method_44252(class_2168 source, String commande) {
        String c = commande.startsWith("/") ? commande.substring(1) : commande;
        try {
            dispatcher.execute(c, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + e));
            e.printStackTrace(System.out);
        }
    }

    /** RegistrationEnvironment */
    public enum class_5364 { field_25419, field_25420, field_25421 } // ALL, DEDICATED?, INTEGRATED
}
