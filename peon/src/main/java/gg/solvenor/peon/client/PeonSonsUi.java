package gg.solvenor.peon.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

/**
 * Sons d'interface du Peon : de brèves combinaisons de sons du jeu, à hauteur et volume choisis.
 * Sans gestionnaire de sons, rien n'est joué.
 */
@Environment(EnvType.CLIENT)
public final class PeonSonsUi {

	private PeonSonsUi() {
	}

	/** Émet un son connu du jeu, à hauteur et volume choisis. */
	private static void jouer(class_3414 son, float pitch, float vol) {
		class_310 mc = class_310.method_1551();
		// With no sound manager the sound is silently skipped. Each call checks on its own.
		if (mc.method_1483() == null) return;
		mc.method_1483().method_4873(class_1109.method_4757(son, pitch, vol));
	}

	/** Clic d'un bouton ordinaire. */
	public static void clic() {
		jouer(class_3417.field_15015.comp_349(), 1.25F, 0.35F);
	}

	/** Clic d'un bouton primaire : même son, plus grave, doublé d'une note. */
	public static void clicPrincipal() {
		jouer(class_3417.field_15015.comp_349(), 1.1F, 0.4F);
		// Both sounds start in the same call, so they play together.
		jouer(class_3417.field_26980, 1.4F, 0.35F);
	}

	/** Un bouton inactif se manifeste quand même : plus grave, plus doux. */
	public static void inactif() {
		jouer(class_3417.field_14624.comp_349(), 0.7F, 0.3F);
	}

	/** Apparition d'un écran du Peon. */
	public static void ouvre() {
		jouer(class_3417.field_17604, 1.6F, 0.3F);
		jouer(class_3417.field_15204.comp_349(), 1.5F, 0.25F);
	}

	/** Disparition d'un écran du Peon. */
	public static void ferme() {
		jouer(class_3417.field_17603, 1.4F, 0.3F);
	}

	/**
	 * Son d'un avis, dont la hauteur dépend du genre {@code h} ; les genres 0 et 1 ajoutent une
	 * seconde note, un peu plus aiguë.
	 */
	public static void avis(int h) {
		// Any genre other than 0, 1 or 3 uses 1.3.
		float pitch = switch (h) {
			case 0 -> 1.5F;
			case 1 -> 1.7F;
			case 3 -> 0.9F;
			default -> 1.3F;
		};
		jouer(class_3417.field_15204.comp_349(), pitch, 0.3F);
		if (h == 0 || h == 1) {
			// The second note is 0.15 higher, for example 1.65 for genre 0.
			jouer(class_3417.field_26980, pitch + 0.15F, 0.22F);
		}
	}

	/** Note brève et aiguë, à faible volume. */
	public static void parole() {
		jouer(class_3417.field_15204.comp_349(), 1.8F, 0.2F);
	}
}
