package gg.solvenor.peon;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.joml.Vector3f;

/**
 * Le treuil.
 *
 *   Deux réglages s'ajoutent aux niveaux d'ascenseur et d'entrepôt :
 *
 *     - le MODE, tenu en permanence, qui échange vitesse contre capacité ;
 *     - l'EFFORT, un coup de rendement temporaire, suivi d'un temps de repos.
 */
public final class PeonTreuil {
  private PeonTreuil() {}

  // Modes
  public static final int CADENCE = 0;   // moins chargé, plus vite
  public static final int CHARGE = 1;    // plus chargé, plus lent
  public static final int SECOURS = 2;   // le débordement est racheté à 60 %

  /**
   * This array is indexed by mode, so its order must match CADENCE, CHARGE and SECOURS.
   */
  public static final String[] CLES = { "cadence", "charge", "secours" };

  /** Durée d'un effort, et délai avant le suivant. */
  public static final long EFFORT_MS = 10_000;
  /**
   * The pause counts from the start of the effort: 10 s at double rate, then 50 s more before the
   * next one.
   */
  public static final long REPOS_MS = 60_000;
  public static final double EFFORT = 2.0;

  /** Part du débordement versée en mode secours. */
  public static final double BRADE = 0.60;

  /** Multiplicateur de vitesse de la cage selon le mode. */
  public static double vitesse(PeonState.Mine m) {
    // With capacite, cadence gives 1.35 × 0.70 = 0.945 of the base and charge gives 0.80 × 1.80 =
    // 1.44. Secours stays at 1.0 and buys back overflow instead.
    switch (m.treuilMode) {
      case CADENCE: return 1.35;
      case CHARGE: return 0.80;
      default: return 1.0;
    }
  }

  /** Multiplicateur de charge de chaque voyage. */
  public static double capacite(PeonState.Mine m) {
    switch (m.treuilMode) {
      case CADENCE: return 0.70;
      case CHARGE: return 1.80;
      default: return 1.0;
    }
  }

  /** Multiplicateur d'effort (1 hors effort). */
  public static double effort(PeonState.Mine m) {
    // While effortFin is 0, the multiplier stays at 1.
    return System.currentTimeMillis() < m.effortFin ? EFFORT : 1.0;
  }

  /** L'effort est-il de nouveau disponible ? */
  public static boolean effortPret(PeonState.Mine m) {
    return System.currentTimeMillis() >= m.effortPret;
  }

  /** Capacité de la cage, mode compris. */
  public static double cap(PeonState.Mine m) {
    return PeonEconomy.elevatorCap(m.elevatorLvl) * capacite(m);
  }

  /**
   * For example, cadence during an effort runs at 1.35 × 2 = 2.7 times the level speed, times the
   * atelier factor.
   */
  public static double debit(PeonState.Mine m) {
    return PeonEconomy.elevatorSpeed(m.elevatorLvl) * PeonAtelier.cage(m)
      * vitesse(m) * effort(m);
  }

  /** Même chose pour la vente : l'effort s'y applique aussi. */
  public static double vente(PeonState.Mine m) {
    return PeonEconomy.warehouseSpeed(m.warehouseLvl) * PeonAtelier.vente(m)
      * effort(m);
  }

  public static void regle(class_3222 p, PeonState.Mine m, int mode) {
    // An out-of-range mode, or the current one, does nothing, not even a sound.
    if (mode < 0 || mode > SECOURS || mode == m.treuilMode) return;
    m.treuilMode = mode;
    PeonSons.reglage(p);
    p.method_7353(class_2561.method_43469("peon.treuil.regle",
      class_2561.method_43471("peon.treuil." + CLES[mode])
        .method_27692(class_124.field_1065)), true);
  }

  /** Le collier : déclenche un effort, ou refuse tant que le repos dure. */
  public static void collier(class_3222 p, PeonState.Mine m) {
    long now = System.currentTimeMillis();
    if (now < m.effortPret) {
      PeonSons.refus(p);
      p.method_7353(class_2561.method_43469("peon.treuil.repos",
        (m.effortPret - now) / 1000)
        .method_27692(class_124.field_1061), true);
      return;
    }
    // Both deadlines come from the same instant, so the effort always ends before the pause does.
    m.effortFin = now + EFFORT_MS;
    m.effortPret = now + REPOS_MS;
    PeonSons.puitsOuvert(p.method_51469(), p.method_24515());
    PeonChoc.frappe(p.method_51469(), p.method_19538(), 4, 0.5,
      new Vector3f(1.0f, 0.82f, 0.32f));
    p.method_7353(class_2561.method_43471("peon.treuil.collier")
      .method_27695(class_124.field_1065, class_124.field_1067), true);
  }

  /**
   * Ce qui déborde de la cage, en mode secours seulement : 60 % en sont
   * versés à la mine. Renvoie le gain.
   */
  public static double debordement(PeonState.Mine m, double trop) {
    // Other modes, and zero or negative overflow, pay nothing. In secours, 50 over the cap pays
    // 30.
    if (m.treuilMode != SECOURS || trop <= 0) return 0;
    double gain = trop * BRADE;
    m.cash += gain;
    m.totalEarned += gain;
    return gain;
  }
}
