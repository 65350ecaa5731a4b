// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** GameProfileArgumentType: the profiles a selector picks among the players online, or a name found in the profile cache. */
public final class class_2191 implements ArgumentType<class_2300> {
    private class_2191() {}

    /** gameProfile */
    public static class_2191 method_9329() { return new class_2191(); }

    @Override public class_2300 parse(StringReader reader) throws CommandSyntaxException { return class_2300.lire(reader); }

    /** getProfileArgument */
    public static Collection<GameProfile> method_9330(CommandContext<class_2168> ctx, String nom) throws CommandSyntaxException {
        class_2300 sel = ctx.getArgument(nom, class_2300.class);
        List<GameProfile> l = new ArrayList<>();
        for (class_3222 p : sel.joueurs(ctx.getSource())) l.add(p.method_7334());
        if (l.isEmpty() && !sel.texte().startsWith("@"))
            ctx.getSource().method_9211().method_3793().parNom(sel.texte()).ifPresent(l::add);
        if (l.isEmpty()) throw new CommandSyntaxException("Unknown player");
        return l;
    }
}
