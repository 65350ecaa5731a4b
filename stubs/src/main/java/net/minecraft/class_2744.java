// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import com.mojang.datafixers.util.Pair;

import java.util.List;

/** EntityEquipmentUpdateS2CPacket */
public record class_2744(int entite, List<Pair<class_1304, class_1799>> equipement) implements class_2596<class_2602> {
    static final class_9145<class_2744> TYPE = class_9145.client("set_equipment");
    @Override public void method_11054(class_2602 listener) { }
    @Override public class_9145<class_2744> method_55846() { return TYPE; }
}
