// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.List;
import java.util.function.Consumer;

/**
 * ClientPlayNetworkHandler: the client's end of the play phase, on its connection; what it sends goes to the server.
 * Its player list holds the local player.
 */
public class class_634 {
    private final class_2535 connexion;
    private final Consumer<class_2596<?>> versServeur;
    private final List<class_640> joueurs = new java.util.concurrent.CopyOnWriteArrayList<>();

    public class_634(class_2535 connexion, Consumer<class_2596<?>> versServeur, class_640 moi) {
        this.connexion = connexion;
        this.versServeur = versServeur;
        this.joueurs.add(moi);
    }

    /** The server's changes to the player list: those added, then those removed. */
    public void liste(class_2703 ajout) {
        for (com.mojang.authlib.GameProfile g : ajout.ajoutes()) {
            joueurs.removeIf(e -> e.method_2966().getId().equals(g.getId()));
            joueurs.add(new class_640(g, false));
        }
    }
    public void liste(class_7828 retrait) { joueurs.removeIf(e -> retrait.joueurs().contains(e.method_2966().getId())); }

    /** Sends a packet to the server; a closed connection sends nothing. */
    public void envoyer(class_2596<?> packet) { if (connexion.method_10758()) versServeur.accept(packet); }

    /** The player list. */
    public List<class_640> joueurs() { return joueurs; }

    /** The connection is closed for that reason. */
    void ferme(class_2561 raison) { connexion.method_10747(raison); }

    /** onParticle: the particles go to the particle manager, spread around the point with speeds at random. */
    public void method_11077(class_2675 p) {
        class_702 manager = class_310.method_1551().field_1713;
        if (p.nombre() == 0) manager.method_3056(p.effet(), p.x(), p.y(), p.z(), p.vitesse() * p.dx(), p.vitesse() * p.dy(), p.vitesse() * p.dz());
        for (int i = 0; i < p.nombre(); i++)
            manager.method_3056(p.effet(), p.x() + HASARD.nextGaussian() * p.dx(), p.y() + HASARD.nextGaussian() * p.dy(), p.z() + HASARD.nextGaussian() * p.dz(),
                    HASARD.nextGaussian() * p.vitesse(), HASARD.nextGaussian() * p.vitesse(), HASARD.nextGaussian() * p.vitesse());
    }

    private static final java.util.Random HASARD = new java.util.Random();

    /** sendChatMessage */
    public void method_45729(String content) { envoyer(new class_2797(content)); }

    /** sendChatCommand */
    public void method_45730(String command) { envoyer(new class_7472(command)); }
}
