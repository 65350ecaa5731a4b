// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.function.Consumer;

/** ClientPlayNetworkHandler: the client's end of the play phase; what it sends goes to the server. */
public class class_634 {
    private final Consumer<class_2596<?>> versServeur;

    public class_634(Consumer<class_2596<?>> versServeur) { this.versServeur = versServeur; }

    /** Sends a packet to the server. */
    public void envoyer(class_2596<?> packet) { versServeur.accept(packet); }
}
