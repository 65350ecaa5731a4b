// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BlockHitResult */
public class class_3965 extends class_239 {
    private final class_2338 bloc;
    public class_3965(class_243 pos, class_2338 bloc) { super(pos); this.bloc = bloc; }
    /** The face met and whether the look starts inside the block are not kept. */
    public class_3965(class_243 pos, class_2350 side, class_2338 bloc, boolean dedans) { this(pos, bloc); }
    public class_2338 method_17777() { return bloc; }

    /** A look that met no block: the position is where it ended. */
    public static final class Rate extends class_3965 {
        public Rate(class_243 fin) { super(fin, class_2338.method_49637(fin.field_1352, fin.field_1351, fin.field_1350)); }
    }
}
