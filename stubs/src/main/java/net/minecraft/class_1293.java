// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** StatusEffectInstance: an effect, its duration in ticks (-1 for ever) and its amplifier. */
public class class_1293 {
    private final class_6880<class_1291> effet;
    private int duree;
    private final int amplificateur;
    private final boolean ambiant, particules, icone;

    public class_1293(class_6880<class_1291> effet, int duree, int amplificateur, boolean ambiant, boolean particules, boolean icone) {
        this.effet = effet;
        this.duree = duree;
        this.amplificateur = amplificateur;
        this.ambiant = ambiant;
        this.particules = particules;
        this.icone = icone;
    }

    public class_6880<class_1291> effet() { return effet; }
    public int duree() { return duree; }
    public int amplificateur() { return amplificateur; }

    /** One tick; false once the effect has run out. */
    boolean passe() { return duree < 0 || --duree > 0; }

    @Override public String toString() { return effet.comp_349() + " x" + (amplificateur + 1) + (duree < 0 ? ", infinite" : ", " + duree + " ticks"); }
}
