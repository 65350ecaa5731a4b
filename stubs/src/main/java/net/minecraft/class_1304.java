// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** EquipmentSlot */
public enum class_1304 {
    field_6173, // main hand
    SECONDE_MAIN, PIEDS, JAMBES, TORSE, TETE
}
