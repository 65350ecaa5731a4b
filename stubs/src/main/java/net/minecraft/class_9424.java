// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.util.List;
import java.util.Optional;

/** ToolComponent: mining rules, a default speed and the damage per block mined. */
public record class_9424(List<class_9425> regles, float vitesseParDefaut, int degatsParBloc) {
    /** ToolComponent.Rule */
    public record class_9425(List<class_2248> blocs, Optional<Float> vitesse, Optional<Boolean> bonPourButin) {
        /** ofAlwaysDropping */
        public static class_9425 method_58431(List<class_2248> blocs, float vitesse) {
            return new class_9425(List.copyOf(blocs), Optional.of(vitesse), Optional.of(true));
        }
    }
}
