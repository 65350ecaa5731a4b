// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** NbtList: tags of one type, in order. */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();
    private byte typeElements;

    @Override public class_2520 get(int i) { return elements.get(i); }
    @Override public int size() { return elements.size(); }

    @Override public class_2520 set(int i, class_2520 e) { verifie(e); return elements.set(i, e); }

    @Override public void add(int i, class_2520 e) {
        verifie(e);
        elements.add(i, e);
    }

    @Override public class_2520 remove(int i) { return elements.remove(i); }

    private void verifie(class_2520 e) {
        if (elements.isEmpty()) typeElements = e.type();
        else if (e.type() != typeElements)
            throw new UnsupportedOperationException("Trying to add tag of type " + e.type() + " to list of " + typeElements);
    }

    /** The type id of the elements, 0 for an empty list. */
    public byte typeElements() { return elements.isEmpty() ? 0 : typeElements; }

    /** getCompound: the compound at i, an empty one when there is none. */
    public class_2487 method_10602(int i) {
        return i >= 0 && i < elements.size() && elements.get(i) instanceof class_2487 c ? c : new class_2487();
    }

    @Override public byte type() { return 9; }

    @Override public void ecrire(DataOutput out) throws IOException {
        out.writeByte(typeElements());
        out.writeInt(elements.size());
        for (class_2520 e : elements) e.ecrire(out);
    }

    static class_2499 lireListe(DataInput in) throws IOException {
        byte t = in.readByte();
        int n = in.readInt();
        class_2499 l = new class_2499();
        for (int i = 0; i < n; i++) l.add(class_2520.lire(t, in));
        return l;
    }

    @Override public class_2520 copie() {
        class_2499 l = new class_2499();
        for (class_2520 e : elements) l.add(e.copie());
        return l;
    }

    @Override public int method_47988() {
        int n = 37 + 4 * elements.size();
        for (class_2520 e : elements) n += e.method_47988();
        return n;
    }
}
