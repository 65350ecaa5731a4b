// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ServerInfo: a server of the list, its name, address and type. */
public class class_642 {
    private final String nom;
    private final String adresse;
    private final class_8678 type;

    public class_642(String name, String address, class_8678 serverType) {
        this.nom = name;
        this.adresse = address;
        this.type = serverType;
    }

    /** ServerType */
    public enum class_8678 {
        /** The type the project gives its own server. */
        field_45611
    }
}
