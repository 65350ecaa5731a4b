// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** UpdateDifficultyC2SPacket (its handler on the server is left out: the stand-in only carries it to the firewall) */
public class class_4210 implements class_2596<class_3244> {

    public class_4210() {
    }

    static final class_9145<class_4210> TYPE = class_9145.serveur("change_difficulty");
    @Override public void method_11054(class_3244 listener) { }
    @Override public class_9145<class_4210> method_55846() { return TYPE; }
}
