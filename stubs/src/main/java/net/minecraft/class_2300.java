// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

/** EntitySelector: a player's name, or @s (the source), @p (the nearest player), @a (every player). */
public final class class_2300 {
    private final String texte;

    private class_2300(String texte) { this.texte = texte; }

    static class_2300 lire(StringReader r) throws CommandSyntaxException {
        int debut = r.getCursor();
        String s;
        if (r.canRead() && r.peek() == '@') {
            r.skip();
            s = "@" + (r.canRead() ? r.read() : "");
        } else {
            s = r.readUnquotedString();
        }
        if (s.isEmpty()) throw new CommandSyntaxException("Expected name or selector", r.getString(), debut);
        return new class_2300(s);
    }

    /** The players the selector picks for that source. */
    public List<class_3222> joueurs(class_2168 source) {
        List<class_3222> l = new ArrayList<>();
        List<class_3222> tous = source.method_9211().method_3760().method_14571();
        switch (texte) {
            case "@s" -> { if (source.method_44023() != null) l.add(source.method_44023()); }
            case "@a" -> l.addAll(tous);
            case "@p" -> {
                class_3222 moi = source.method_44023(), pres = null;
                for (class_3222 p : tous) if (p != moi && (pres == null || moi == null || p.method_5858(moi) < pres.method_5858(moi))) pres = p;
                if (pres == null && moi != null) pres = moi;
                if (pres != null) l.add(pres);
            }
            default -> { class_3222 p = source.method_9211().method_3760().method_14566(texte); if (p != null) l.add(p); }
        }
        return l;
    }

    public String texte() { return texte; }
}
