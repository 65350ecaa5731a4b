// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

/** EntityArgumentType: here, the form that selects one player. */
public final class class_2186 implements ArgumentType<class_2300> {
    private class_2186() {}

    /** player */
    public static class_2186 method_9305() { return new class_2186(); }

    @Override public class_2300 parse(StringReader reader) throws CommandSyntaxException { return class_2300.lire(reader); }

    /** getPlayer: the one player selected, or the error "No player was found". */
    public static class_3222 method_9315(CommandContext<class_2168> ctx, String nom) throws CommandSyntaxException {
        List<class_3222> l = ctx.getArgument(nom, class_2300.class).joueurs(ctx.getSource());
        if (l.isEmpty()) throw new CommandSyntaxException("No player was found");
        if (l.size() > 1) throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
        return l.get(0);
    }
}
