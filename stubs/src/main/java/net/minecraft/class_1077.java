// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** LanguageDefinition: a language's region and name. */
public final class class_1077 {
    private final String region;
    private final String nom;

    class_1077(String region, String nom) {
        this.region = region;
        this.nom = nom;
    }

    /** getDisplayText: "name (region)". */
    public class_2561 method_48303() { return class_2561.method_43470(nom + " (" + region + ")"); }
}
