package gg.solvenor.peon;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2494;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import net.minecraft.class_8113;
import net.minecraft.server.MinecraftServer;

/**
 * Le train de la capitale.
 *
 *   Un item display à grande échelle qui arrive devant le quai, y attend, puis
 *   repart vers le fond de la rue, une fois par cycle. Une entité Interaction
 *   placée avec lui prend le clic.
 */
public final class PeonTrain {
  private PeonTrain() {}
  public static final String TAG = "peon_train";

  // Durée d'un cycle complet, en millisecondes (trois minutes par défaut).
  private static final long CYCLE = Long.getLong("peon.train.cycle", 180_000L);

  // Arrivée, arrêt à quai, puis départ : bornes de chaque phase dans le cycle.
  private static final long ARRIVEE = CYCLE * 22 / 180;
  /**
   * With the default 180 000 ms cycle the bounds fall at 22 000, 42 000 and 62 000 ms. That gives
   * 22 s of approach, 20 s at the platform and 20 s of departure, then 118 s with no train.
   */
  private static final long QUAI = CYCLE * 42 / 180;
  private static final long DEPART = CYCLE * 62 / 180;

  // Z du train en gare, calé sur le classement.
  public static final int QUAI_Z = PeonClassement.CENTRE.method_10260() + 16;

  // Échelle du modèle du wagon.
  private static final float ECHELLE = 7.05f;

  // Hauteur du display.
  private static final double Y = 65.6;

  private static class_8113.class_8122 convoi;
  // La boîte qui prend le clic : le display seul ne répond pas.
  private static class_1297 boite;
  private static boolean enGareAvant = false;

  // Avec -Dpeon.train.gare=1, le train reste figé à quai.
  private static final boolean POSE = "1".equals(System.getProperty("peon.train.gare"));

  /** Le train est visible (arrivée, quai ou départ). */
  private static boolean present() { return phase() < DEPART; }

  private static long phase() {
    // The frozen mode sits at the middle of the platform phase, 32 000 ms by default, so enGare
    // stays true. Otherwise the phase follows the wall clock, and a cycle of 0 would fail on the
    // modulo.
    return POSE ? (ARRIVEE + QUAI) / 2 : System.currentTimeMillis() % CYCLE;
  }

  /** Secondes restantes à quai, 0 hors gare. */
  public static int resteEnGare() {
    long t = phase();
    // The +1 rounds the countdown up: at t = 22 000 it reports 21, and at t = 41 500 it still
    // reports 1.
    return t >= ARRIVEE && t < QUAI ? (int) ((QUAI - t) / 1000) + 1 : 0;
  }

  private static double z(int rangs) {
    // Z goes from QUAI_Z - 90 to QUAI_Z, holds there, then moves on to zFin, which is 68 for one
    // row and 212 for three.
    long t = phase();
    // Fin de course au-delà du dernier rang de plots ouverts.
    double zFin = (rangs - 1) * PeonPlots.PAS + 28 + 40;
    if (t < ARRIVEE) {
      // Approche ralentie : 90 blocs avant le quai.
      double u = (double) t / ARRIVEE;
      double doux = Math.sin(u * Math.PI / 2);
      // The sine curve ends flat: halfway through the approach doux is about 0.71, so the
      // train is still about 26 blocks short.
      return QUAI_Z - 90 + 90 * doux;
    }
    if (t < QUAI) return QUAI_Z;
    // Le départ s'accélère.
    double u = (double) (t - QUAI) / (DEPART - QUAI);
    double doux = 1 - Math.cos(u * Math.PI / 2);
    // Squaring the curve holds the start back: at half time only about 9 % of the way to zFin is
    // covered.
    return QUAI_Z + (zFin - QUAI_Z) * doux * doux;
  }

  public static void tick(MinecraftServer server) {
    class_3218 w = PeonWorlds.shared(server);
    if (w == null) return;
    // While no train is due, every tick resets the arrival edge and sweeps the tagged entities.
    if (!present()) { enGareAvant = false; retire(w); return; }
    // Deux plots par rang.
    int rangs = Math.max(1, (Peon.plotsOuverts(server) + 1) / 2);
    double zTrain = z(rangs);

    // Clearing before respawning keeps a leftover box or display from standing next to the new
    // pair.
    if (convoi == null || convoi.method_31481()) {
      retire(w);
      naitre(w, zTrain);
    }
    // naitre leaves convoi null when the display cannot be created, and the next tick tries again.
    if (convoi == null) return;
    convoi.method_5808(0.5, Y, zTrain, 0, 0);
    // The click box stays at y 64, under the display at 65.6.
    if (boite != null && !boite.method_31481()) boite.method_5808(0.5, 64, zTrain, 0, 0);

    boolean gare = enGare();
    // The sound and the message fire once, on the tick the train enters the platform phase.
    if (gare && !enGareAvant) {
      // Son d'arrivée en gare.
      w.method_43128(null, 0.5, 66, zTrain, class_3417.field_14989.comp_349(), class_3419.field_15256, 1.2f, 0.6f);
      // Le message ne va qu'aux joueurs à moins de 120 blocs.
      for (class_3222 p : w.method_18456()) {
        if (PeonNpcs.isNpc(p.method_5667())) continue;
        // Squared distances are compared, so 14 400 stands for 120 blocks.
        if (p.method_5649(0.5, 64, zTrain) > 120.0 * 120.0) continue;
        p.method_7353(class_2561.method_43471("peon.train.arrive")
          .method_27692(class_124.field_1065), true);
      }
    }
    enGareAvant = gare;
    // Les étincelles n'ont de sens qu'en marche.
    if (!gare && w.method_8510() % 4 == 0) {
      w.method_14199(class_2398.field_11204, 0.5, 68, zTrain - 7.5, 2, 0.2, 0.1, 0.2, 0.01);
    }
  }

  /** Convoi à quai. */
  public static boolean enGare() { long t = phase(); return t >= ARRIVEE && t < QUAI; }

  /**
   * Le joueur peut monter : train à quai, joueur dans le monde partagé et à
   * moins de 26 blocs du quai.
   */
  public static boolean peutMonter(class_3222 p) {
    if (!enGare()) return false;
    class_3218 w = PeonWorlds.shared(p.field_13995);
    if (p.method_51469() != w) return false;
    // This uses the fixed platform Z, which is where the train is whenever enGare holds; 676 is 26
    // squared.
    return p.method_5649(0.5, 64, QUAI_Z) < 26.0 * 26.0;
  }

  private static void naitre(class_3218 w, double zTrain) {
    class_8113.class_8122 d = class_1299.field_42456.method_5883(w);
    if (d == null) return;
    d.method_5808(0.5, Y, zTrain, 0, 0);
    d.method_5780(TAG);

    // Position and tag are set first, and the compound is edited and handed back before
    // method_8649 adds the entity.
    class_2487 nbt = d.method_5647(new class_2487());
    class_2487 item = new class_2487();
    item.method_10582("id", class_7923.field_41178.method_10221(PeonItems.TRAIN).toString());
    item.method_10569("count", 1);
    nbt.method_10566("item", item);
    nbt.method_10582("item_display", "none");
    // FIXED garde le train dans l'axe, sans pivoter vers le joueur.
    nbt.method_10582("billboard", "fixed");
    nbt.method_10548("view_range", 3.0f);
    class_2487 lum = new class_2487();
    // Level 15 for both sky and block light, so the model does not darken with its surroundings.
    lum.method_10569("sky", 15); lum.method_10569("block", 15);
    nbt.method_10566("brightness", lum);
    nbt.method_10566("transformation", transforme());
    d.method_5651(nbt);
    w.method_8649(d);
    convoi = d;

    // La boîte de collision. Un Interaction n'a pas de rendu : seulement la place.
    class_1297 b = class_1299.field_42623.method_5883(w);
    if (b != null) {
      b.method_5808(0.5, 64, zTrain, 0, 0);
      b.method_5780(TAG);
      class_2487 nbtBoite = b.method_5647(new class_2487());
      nbtBoite.method_10548("width", 6.0f);
      nbtBoite.method_10548("height", 4.0f);
      nbtBoite.method_10556("response", true);
      b.method_5651(nbtBoite);
      w.method_8649(b);
      boite = b;
    }
  }

  private static class_2487 transforme() {
    class_2487 t = new class_2487();
    t.method_10566("translation", flottants(0, 0, 0));
    t.method_10566("scale", flottants(ECHELLE, ECHELLE, ECHELLE));
    // (0, 0, 0, 1) is the identity quaternion: the model is scaled by 7.05 but not turned.
    t.method_10566("left_rotation", flottants(0, 0, 0, 1));
    t.method_10566("right_rotation", flottants(0, 0, 0, 1));
    return t;
  }

  private static class_2499 flottants(float... v) {
    class_2499 l = new class_2499();
    for (float f : v) l.add(class_2494.method_23244(f));
    return l;
  }

  // Retire toutes les entités marquées du train dans la zone de la voie.
  static void retire(class_3218 w) {
    // References are dropped before the sweep. A tagged entity outside x -40..40, y 44..94, z
    // -200..4000 stays in the world untracked.
    convoi = null;
    boite = null;
    for (class_1297 e : w.method_8390(class_1297.class,
        new class_238(-40, 44, -200, 40, 94, 4000),
        ent -> ent.method_5752().contains(TAG))) {
      e.method_31472();
    }
  }

  /** Destinations spéciales ; les valeurs positives sont des numéros de plot. */
  public static final int ALLEE = -1;
  public static final int PODIUM = -2;
  /** Le plot du joueur, attribué au besoin. */
  public static final int MA_MINE = -3;

  /**
   * Descendre du train vers une destination : l'allée, le podium, sa propre
   * mine ou un plot donné. Refusé si le joueur ne peut pas monter.
   */
  public static boolean descend(class_3222 p, int quel) {
    if (!peutMonter(p)) return false;
    class_3218 w = PeonWorlds.shared(p.field_13995);
    class_243 cible; float lacet = 180;
    switch (quel) {
      case MA_MINE -> {
        // This may assign a plot to the player before the teleport runs.
        int plot = PeonPlots.assign(PeonState.get(p.field_13995), p.method_5667());
        class_2338 sp = PeonPlots.spawn(plot);
        cible = new class_243(sp.method_10263() + 0.5, sp.method_10264(), sp.method_10260() + 0.5);
      }
      case PODIUM -> {
        cible = new class_243(PeonClassement.CENTRE.method_10263() + 0.5, 64,
          PeonClassement.CENTRE.method_10260() + 8.5);
        lacet = 180;
      }
      case ALLEE -> cible = new class_243(0.5, PeonWorlds.Y, 0.5);
      default -> {
        // Plot numbers outside 0..255 are refused, and only after the boarding check.
        if (quel < 0 || quel >= 256) return false;
        class_2338 sp = PeonPlots.spawn(quel);
        cible = new class_243(sp.method_10263() + 0.5, sp.method_10264(), sp.method_10260() + 0.5);
        lacet = 180;
      }
    }
    // Téléportation avec la transition sonore habituelle.
    class_243 ou = cible; float l = lacet;
    PeonSons.teleport(p.method_51469(), p,
        () -> p.method_14251(w, ou.field_1352, ou.field_1351, ou.field_1350, l, 0));
    return true;
  }
}
