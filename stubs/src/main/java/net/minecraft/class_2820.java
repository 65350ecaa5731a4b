// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** BookUpdateC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public record class_2820(int comp_2285, java.util.List<String> comp_2286, java.util.Optional<String> comp_2287) implements class_2596<class_3244> {
    static final class_9145<class_2820> TYPE = class_9145.serveur("edit_book");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_2820> method_55846() { return TYPE; }
}
