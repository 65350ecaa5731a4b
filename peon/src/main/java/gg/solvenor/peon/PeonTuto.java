package gg.solvenor.peon;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

/**
 * Le tutorial.
 *
 *   Une suite d'étapes, chacune validée par un geste répété un certain nombre
 *   de fois. Chaque étape peut pointer une cible, donner un objet ou verser de
 *   l'argent, et certaines montrent le revenu avant et après.
 */
public final class PeonTuto {
  private PeonTuto() {}

  /** Ce qui peut faire avancer une étape. */
  public enum Geste { FRAPPER, FAILLE, DESCENDRE, CREUSER, PUITS, NIVEAU, VENDRE, ATELIER, ECRAN, SAUTER }

  /** @param objet slug donné quand l'étape valide, ou null.
   *   @param argent versé une fois, quand l'étape devient courante. */
  public record Etape(String cle, Geste geste, int combien, double argent,
      String objet) {}

  /**
   * m.etape indexes this array, so reordering steps shifts every mine's progress. A step's money
   * is paid on reaching it: the 400 for embauche comes when creuse validates.
   */
  public static final Etape[] ETAPES = {
    new Etape("frappe",    Geste.FRAPPER,   6,    0,    null),
    new Etape("faille",    Geste.FAILLE,    1,    0,    null),
    new Etape("descends",  Geste.DESCENDRE, 1,    0,    null),
    new Etape("creuse",    Geste.CREUSER,   6,    0,    "petard"),
    new Etape("embauche",  Geste.PUITS,     1,    400,  null),
    new Etape("niveau",    Geste.NIVEAU,    1,    250,  null),
    new Etape("vends",     Geste.VENDRE,    1,    0,    null),
    new Etape("atelier",   Geste.ATELIER,   1,    6000, null),
  };
  public static final int NB = ETAPES.length;

  /** Gestes déjà faits, par joueur, pour l'étape courante. */
  private static final Map<UUID, Integer> FAIT = new HashMap<>();

  public static int fait(UUID id) { return FAIT.getOrDefault(id, 0); }

  public static void oublie(UUID id) { FAIT.remove(id); }

  /**
   * Où pointe l'étape courante, ou null s'il n'y a rien à montrer.
   */
  public static class_2338 cible(UUID id, PeonState.Mine m) {
    // Returns null for a mine not yet built and after the last step.
    if (!m.built() || m.etape >= NB) return null;
    class_2338 base = class_2338.method_10092(m.minePos);
    return switch (ETAPES[m.etape].geste()) {
      case FRAPPER -> base.method_10069(PeonParcelle.centreSection(0).method_10263(), 1, PeonParcelle.MUR_Z);
      case FAILLE -> {
        class_2338 faille = PeonFaille.ou(id);
        // Sans faille pour l'instant, on pointe le même endroit qu'à l'étape précédente.
        yield faille != null ? faille : base.method_10069(PeonParcelle.centreSection(0).method_10263(), 1, PeonParcelle.MUR_Z);
      }
      case DESCENDRE -> base;
      // CREUSER and SAUTER share one target, 15 blocks along X, one above gallery 0.
      case CREUSER, SAUTER -> base.method_10069(15, PeonMineBuilder.galleryY(0) + 1, 0);
      case PUITS -> base.method_10081(PeonMineBuilder.NEW_SHAFT_PANEL);
      case NIVEAU -> base.method_10081(PeonMineBuilder.galleryPanel(1));
      case VENDRE -> base.method_10081(PeonMineBuilder.WAREHOUSE_PANEL);
      // Steps with no target make envoie send Long.MIN_VALUE.
      case ECRAN, ATELIER -> null;
    };
  }

  // =========================================================================
  //  AVANCÉES
  // =========================================================================

  /** Compte un geste ; valide l'étape quand le compte est atteint. */
  public static void geste(class_3222 p, PeonState.Mine m, Geste g) {
    if (m.etape >= NB) return;
    Etape e = ETAPES[m.etape];
    if (e.geste() != g) return;
    // The first gesture stores 1, so frappe validates on the sixth.
    int n = FAIT.merge(p.method_5667(), 1, Integer::sum);
    if (n >= e.combien()) valide(p, m);
    else envoie(p, m);
  }

  /** Appelé à l'ouverture d'un écran : valide une étape de geste ECRAN. */
  public static void ecran(class_3222 p, PeonState.Mine m, int index) {
    if (m.etape >= NB) return;
    // ECRAN validates on the first opening, whatever the index.
    if (ETAPES[m.etape].geste() == Geste.ECRAN) valide(p, m);
  }

  private static void valide(class_3222 p, PeonState.Mine m) {
    Etape e = ETAPES[m.etape];
    // On lit où il pointait AVANT d'avancer : c'est le repère qu'on valide.
    class_2338 faite = cible(p.method_5667(), m);
    // Le revenu d'avant, s'il a été noté ; sinon le revenu actuel.
    Double note = AVANT.remove(p.method_5667());
    double avant = note != null ? note : revenu(m);
    FAIT.remove(p.method_5667());
    m.etape++;
    if (faite != null) PeonReperes.valide(p.method_51469(), faite);
    if (e.objet() != null) { PeonButin.ajoute(m, e.objet(), 1); m.butinSale = true; }

    PeonSons.classement(p);
    PeonChoc.frappe(p.method_51469(), p.method_19538(), 3, 0.35, new Vector3f(1.0f, 0.82f, 0.32f));
    p.method_51469().method_14199(PeonParticules.PIECE, p.method_23317(), p.method_23318() + 1.1, p.method_23321(), 18, 0.5, 0.4, 0.5, 0.3);

    // La révélation avant le versement de l'étape suivante.
    if (e.geste() == Geste.PUITS) revelation(p, "embauche", avant, revenu(m), m);
    else if (e.geste() == Geste.NIVEAU) revelation(p, "niveau", avant, revenu(m), m);

    // L'étape suivante verse son argent, une seule fois par étape atteinte.
    if (m.etape < NB) {
      Etape suivante = ETAPES[m.etape];
      // tutoPaye holds the highest step already paid, so reaching a step again pays nothing.
      if (suivante.argent() > 0 && m.etape > m.tutoPaye) {
        m.cash += suivante.argent();
        m.totalEarned += suivante.argent();
      }
      if (m.etape > m.tutoPaye) m.tutoPaye = m.etape;
      PeonKee.glisse(p, "peon.tuto." + suivante.cle() + "_kee", 20);
    } else {
      // Fin du tutorial : révélation du revenu et un coffre.
      revelation(p, "fin", 0, revenu(m), m);
      m.coffres++;
      m.butinSale = true;
      PeonSons.cadeau(p);
    }
    envoie(p, m);
  }

  /** Le revenu par seconde de la mine. */
  public static double revenu(PeonState.Mine m) {
    return PeonEconomy.cashPerSec(m.shafts, m.pickTier, m.speedLvl,
      m.elevatorLvl, m.warehouseLvl, m.prestige);
  }

  /** Le revenu noté juste avant le geste qui le change, par joueur. */
  private static final Map<UUID, Double> AVANT = new HashMap<>();

  /**
   * À appeler avant le geste : {@link #valide} lira ce chiffre comme revenu
   * d'avant.
   */
  public static void note(class_3222 p, PeonState.Mine m) {
    if (m.etape >= NB) return;
    AVANT.put(p.method_5667(), revenu(m));
  }

  private static void revelation(class_3222 p, String cle, double avant, double apres, PeonState.Mine m) {
    // Production brute des puits ; si elle dépasse le revenu réel, la mine est
    // bridée. La marge évite les écarts d'arrondi.
    double brut = 0;
    for (int i = 0; i < m.shafts.length; i++)
      brut += PeonEconomy.fullProd(i, m.shafts[i], m.pickTier[i], m.speedLvl[i]);
    brut *= PeonEconomy.prestigeMult(m.prestige);
    // The 0.01 margin keeps rounding gaps from marking a mine as throttled.
    boolean bride = brut > apres + 0.01;
    PeonNet.envoie(p, new PeonNet.Revelation(cle,
      PeonEconomy.fmt(avant) + "/s",
      PeonEconomy.fmt(apres) + "/s", bride));
  }

  /** Envoie au client l'étape, le compte fait, le compte voulu et la cible. */
  public static void envoie(class_3222 p, PeonState.Mine m) {
    if (PeonNpcs.isNpc(p.method_5667())) return;
    class_2338 c = m.etape < NB ? cible(p.method_5667(), m) : null;
    PeonNet.envoie(p, new PeonNet.Tuto(m.etape, fait(p.method_5667()),
      m.etape < NB ? ETAPES[m.etape].combien() : 0,
      c == null ? Long.MIN_VALUE : c.method_10063()));
  }

  // =========================================================================
  //  FILET DE SÉCURITÉ
  // =========================================================================

  /**
   * Renvoie régulièrement l'état du tutorial aux joueurs qui ne l'ont pas
   * fini.
   */
  public static void tick(MinecraftServer server) {
    if (server.method_3780() % 10 != 0) return;
    PeonState s = PeonState.get(server);
    for (class_3222 p : server.method_3760().method_14571()) {
      if (PeonNpcs.isNpc(p.method_5667())) continue;
      PeonState.Mine m = s.of(p.method_5667());
      if (m.etape >= NB) continue;
      // The outer check passes every 10 ticks and this one every 20, so the state goes out once
      // per 20 server ticks.
      if (server.method_3780() % 20 == 0) envoie(p, m);
    }
  }
}
