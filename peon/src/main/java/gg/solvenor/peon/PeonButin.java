package gg.solvenor.peon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_5819;

/**
 * <h1>Butin, caisses & items</h1>
 *
 * <p>Les coups de pioche font tomber du butin dans le sac de la mine. Le joueur le revend,
 * utilise ses outils et ouvre des coffres.</p>
 *
 * <p>La valeur de vente suit la mine :
 * {@code f = 1 + 0,35·ln(1 + cash/s)} multiplie la valeur de base de chaque fiche.</p>
 *
 * <p><b>Tiers (3) :</b> communs &lt; rares &lt; uniques.</p>
 */
public final class PeonButin {

    private PeonButin() {}

    public static final int COMMUN = 0, RARE = 1, UNIQUE = 2;

    /** Fiche d'une définition d'item : rareté + valeur de base + outil ou non. */
    public record Fiche(int rarete, int valeur, boolean outil) {}

    /** id item -> fiche. Une entrée redéfinie garde sa place mais prend la nouvelle fiche. */
    private static final Map<String, Fiche> FICHES = new LinkedHashMap<>();

    private static void minerai(String id, int rar, int val) { FICHES.put(id, new Fiche(rar, val, false)); }
    private static void outil(String id, int rar, int val) { FICHES.put(id, new Fiche(rar, val, true)); }

    static {
        // --- minerai & composants ---
        minerai("charbon", COMMUN, 8);
        minerai("poudre", COMMUN, 10);
        minerai("meche", COMMUN, 10);
        minerai("piece", COMMUN, 15);
        minerai("engrenage", COMMUN, 18);
        minerai("poulie", COMMUN, 18);
        minerai("rail", COMMUN, 20);
        minerai("fiole", COMMUN, 22);
        minerai("amorce", COMMUN, 24);
        minerai("fer_brut", COMMUN, 30);
        minerai("petard", COMMUN, 34);
        minerai("baton", COMMUN, 45);
        // --- rares ---
        minerai("lingot_fer", RARE, 70);
        minerai("charge", RARE, 80);
        minerai("or_brut", RARE, 110);
        minerai("pioche", RARE, 120);
        minerai("casque", RARE, 130);
        minerai("lampe", RARE, 140);
        minerai("mine", RARE, 150);
        minerai("wagonnet", RARE, 160);
        minerai("baril", RARE, 220);
        minerai("lingot_or", RARE, 260);
        minerai("obsidienne", RARE, 300);
        minerai("contrat", RARE, 320);
        minerai("pioche_or", RARE, 340);
        minerai("petard_anime", RARE, 60);
        minerai("meche_animee", RARE, 40);
        minerai("baton_anime", RARE, 90);
        // --- uniques ---
        minerai("baril_anime", UNIQUE, 450);
        minerai("nitro_animee", UNIQUE, 500);
        minerai("gemme", UNIQUE, 480);
        minerai("bombe_gemme", UNIQUE, 1100);
        minerai("lingot_gemme", UNIQUE, 1400);
        // Worth 0, so selling it yields nothing.
        minerai("jeton", UNIQUE, 0);
        // --- outils ---
        outil("cle", RARE, 200);          // ouvre un coffre (en consomme un)
        outil("plan", RARE, 300);         // un cran d'ascenseur
        outil("cordage", RARE, 300);      // un cran d'entrepôt
        outil("gamelle", RARE, 150);      // remplit les gisements des puits ouverts
        outil("bidon", RARE, 350);        // bidon actif pendant une heure
        outil("ticket", RARE, 100);       // un coffre gratuit
        outil("boussole", RARE, 400);
        outil("insigne", UNIQUE, 900);    // un cran de pioche au premier puits pas au max
        outil("portebonheur", UNIQUE, 800); // chance pendant 24 h
        outil("permis", UNIQUE, 2500);    // ouvre le premier puits fermé
        outil("sceau", UNIQUE, 3000);
        outil("coffrefort", UNIQUE, 2000);
        outil("sablier", RARE, 600);      // fait avancer la mine d'un coup
        outil("masque", COMMUN, 40);
        outil("detonateur", UNIQUE, 1500);
        // --- parchemins : ouvrent une quête ---
        outil("parchemin_commun", COMMUN, 60);
        outil("parchemin_rare", RARE, 240);
        outil("parchemin_epique", UNIQUE, 900);
        // --- clés de caisse ---
        outil("cle_charbon", COMMUN, 0);
        outil("cle_cuivre", RARE, 0);
        outil("cle_cristal", RARE, 0);
        outil("cle_or_ancien", UNIQUE, 0);
        // --- explosifs (certains redéfinissent un minerai en outil) ---
        outil("petard", COMMUN, 34);
        outil("baton", COMMUN, 45);
        outil("dynamite", RARE, 90);
        outil("charge", RARE, 80);
        outil("mine", RARE, 150);
        outil("baril", RARE, 220);
        outil("nitro", UNIQUE, 260);
        outil("bombe_gemme", UNIQUE, 1100);
        outil("petard_anime", RARE, 60);
        outil("baton_anime", RARE, 90);
        outil("baril_anime", UNIQUE, 450);
        outil("nitro_animee", UNIQUE, 500);
        outil("mega_dynamite", UNIQUE, 2600);
        outil("bombe_demolition", UNIQUE, 2900);
        outil("grenade_miniere", UNIQUE, 2700);
        outil("charge_cristalline", UNIQUE, 3600);
        outil("bombe_ressort", UNIQUE, 2400);
        outil("foreuse", RARE, 700);
        outil("coupeuse", RARE, 750);
        outil("colonne", RARE, 800);
        outil("cone_souffle", UNIQUE, 950);
        outil("sismique", UNIQUE, 1800);
        outil("implosion", UNIQUE, 2100);
    }

    public static Fiche fiche(String id) {
        // Unknown ids are sellable commons worth 5. A new card is built on each miss and not
        // stored.
        return FICHES.getOrDefault(id, new Fiche(COMMUN, 5, false));
    }

    /** Tous les ids item du mod. */
    public static Iterable<String> ids() { return FICHES.keySet(); }

    // ------------------------------------------------------------------
    // Coup de pioche & chance
    // ------------------------------------------------------------------

    /** Récompense d'un coup de pioche : 11 % de chances (toujours si {@code chance}) de faire
     *  tomber une clé possible et un lot, tiré parmi les outils ou dans la table du palier
     *  atteint. Un lot auto-vendu n'entre pas dans le sac. */
    public static void coup(class_3222 joueur, PeonState.Mine mine, class_2338 pos, boolean chance) {
        int palier = 0;
        // An unbuilt mine always draws from the first table.
        if (mine.built()) {
            int yMine = class_2338.method_10092(mine.minePos).method_10264();
            int dy = pos.method_10264() - yMine;
            // Depth tier below the mine's stored Y: dy of -2 to -7 gives 1, -8 to -11 gives 2, -12
            // gives 3. Java division truncates toward zero, so dy = -2 gives (2-4)/4 = 0 and tier
            // 1. At dy of -1 or above the tier stays 0.
            if (dy < -1) palier = 1 + Math.max(0, (-dy - 4) / 4);
        }
        class_5819 r = joueur.method_59922();
        double seuil = chance ? 1.0 : 0.11;
        // nextDouble is in [0,1), so a threshold of 1.0 never returns and every strike drops.
        // Otherwise 11% pass.
        if (r.method_43058() > seuil) return;
        PeonCaisses.cleTombe(joueur, mine, palier);
        String id;
        // Tool share of drops: 1.2%, or 14% with chance. Without chance that is about 0.13% of all
        // strikes.
        if (r.method_43058() < (chance ? 0.14 : 0.012)) {
            // tirage d'outil, pondéré vers le début de la liste
            int k = (int) (Math.pow(r.method_43058(), 2.2) * OUTILS.length);
            id = OUTILS[Math.min(k, OUTILS.length - 1)];
        } else {
            String[] tab = PALIERS[Math.max(0, Math.min(palier, PALIERS.length - 1))];
            id = tab[r.method_43048(tab.length)];
            // Gems are UNIQUE and never auto-sold, so with a charm active this gem plus the one
            // added below gives two.
            if (id.equals("gemme") && mine.chanceFin > System.currentTimeMillis())
                ajoute(mine, id, 1);   // porte-bonheur actif : une gemme de plus
            // Only table drops can be auto-sold; an auto-sold lot skips quest progress and the
            // pickup effects.
            if (vendAuto(joueur, mine, id)) return;
        }
        ajoute(mine, id, 1);
        PeonQuetes.avance(joueur, mine, PeonQuetes.But.BUTIN, 1);
        montre(joueur, mine, pos, id);
    }

    /** Un coup d'un Peon : tirage rare dans la table du palier suivant sa galerie. */
    public static void coupDePeon(class_5819 r, PeonState.Mine mine, int galerie) {
        // nextDouble above 0.04 returns, so one strike in 25 drops. The table is one past the
        // gallery, clamped to the last tier.
        if (r.method_43058() > 0.04) return;   // un coup sur 25
        String[] tab = PALIERS[Math.max(0, Math.min(galerie + 1, PALIERS.length - 1))];
        ajoute(mine, tab[r.method_43048(tab.length)], 1);
    }

    private static void montre(class_3222 joueur, PeonState.Mine mine, class_2338 pos, String id) {
        Fiche f = fiche(id);
        class_3218 monde = joueur.method_51469();
        int nb = f.rarete == UNIQUE ? 30 : f.rarete == RARE ? 12 : 4;
        monde.method_14199(f.rarete == UNIQUE ? class_2398.field_11220
                        : f.rarete == RARE ? class_2398.field_11207 : class_2398.field_11205,
                pos.method_10263() + 0.5, pos.method_10264() + 0.6, pos.method_10260() + 0.5, nb, 0.3, 0.3, 0.3, 0.08);
        if (f.rarete == UNIQUE) {
            joueur.method_17356(class_3417.field_26980, class_3419.field_15248, 1.0F, 0.7F);
            joueur.method_17356(class_3417.field_14709, class_3419.field_15248, 0.6F, 1.8F);
        } else if (f.rarete == RARE) {
            joueur.method_17356(class_3417.field_26980, class_3419.field_15248, 0.6F, 1.6F);
        } else {
            joueur.method_17356(class_3417.field_15197, class_3419.field_15248, 0.4F, 1.3F);
        }

        Peon.avis(joueur, f.rarete == UNIQUE ? 0 : 1, "peon.butin.trouve", "", "item.peon." + id, "");
        mine.butinSale = true;
    }

    // ------------------------------------------------------------------
    // Sac & vente
    // ------------------------------------------------------------------

    /** Auto-vente selon le niveau d'auto-vente de la mine : true si le lot est parti. */
    private static boolean vendAuto(class_3222 joueur, PeonState.Mine mine, String id) {
        // Level 0 sells nothing, level 1 commons, level 2 commons and rares. Uniques and tools are
        // always kept.
        if (mine.autoVente <= 0) return false;
        Fiche f = fiche(id);
        if (f.outil()) return false;   // un outil se garde
        boolean couvert = f.rarete() == COMMUN
                || mine.autoVente >= 2 && f.rarete() == RARE;   // les rares demandent le niveau 2
        if (!couvert) return false;
        double gain = valeur(mine, id) * PeonAtelier.fortune(mine);
        mine.cash += gain;
        mine.totalEarned += gain;
        PeonContrats.avance(joueur, mine, PeonContrats.Forme.VENDRE, 1);
        PeonQuetes.avance(joueur, mine, PeonQuetes.But.VENDRE, 1);
        return true;
    }

    public static void ajoute(PeonState.Mine mine, String id, int n) {
        // A new id starts at n; an existing one adds n.
        mine.butin.merge(id, n, Integer::sum);
        mine.butinSale = true;   // le sac est à renvoyer au client
    }

    /** Valeur de vente courante d'un lot : valeur de base × (1 + 0,35·ln(1 + cash/s)). */
    public static double valeur(PeonState.Mine mine, String id) {
        double cps = PeonEconomy.cashPerSec(
            mine.shafts, mine.pickTier, mine.speedLvl, mine.elevatorLvl, mine.warehouseLvl, mine.prestige);
        // No income gives f = 1. At 100 per second, f = 1 + 0.35·ln 101 ≈ 2.6, so charbon (8)
        // sells for about 21.
        double f = 1.0 + 0.35 * Math.log1p(cps);
        return fiche(id).valeur * f;
    }

    /** Valeur marchande du sac entier, outils exclus. */
    public static double valeurDuSac(PeonState.Mine mine) {
        double total = 0;
        for (var e : mine.butin.entrySet()) {
            if (!fiche(e.getKey()).outil()) total += valeur(mine, e.getKey()) * e.getValue();
        }
        return total;
    }

    /** Refuse la vente depuis ici (toujours) et le signale au joueur. */
    private static boolean refuseVenteADistance(class_3222 joueur) {
        PeonSons.refus(joueur);
        Peon.avis(joueur, 1, "peon.wagon.ailleurs", "", "", "");
        return true;
    }

    /** Vend {@code id} ; {@code tout} = toute la pile. Les outils ne se vendent pas. */
    public static void vendre(class_3222 joueur, PeonState.Mine mine, String id, boolean tout) {
        if (refuseVenteADistance(joueur)) return;
        Integer tenu = mine.butin.get(id);
        if (tenu == null || tenu <= 0 || fiche(id).outil()) return;   // un outil se garde
        int nb = tout ? tenu : 1;
        double gain = valeur(mine, id) * nb * PeonAtelier.fortune(mine);
        mine.cash += gain;
        mine.totalEarned += gain;
        retire(mine, id, nb);
        PeonSons.vente(joueur.method_51469(), joueur.method_24515());
        PeonTuto.geste(joueur, mine, PeonTuto.Geste.VENDRE);
        PeonContrats.avance(joueur, mine, PeonContrats.Forme.VENDRE, nb);
        PeonQuetes.avance(joueur, mine, PeonQuetes.But.VENDRE, nb);
        Peon.avis(joueur, 0, "peon.butin.vendu", PeonEconomy.fmt(gain), "item.peon." + id, "");
        envoyer(joueur, mine);
    }

    public static void vendreTout(class_3222 joueur, PeonState.Mine mine) {
        if (refuseVenteADistance(joueur)) return;
        double gain = 0;
        for (String id : new ArrayList<>(mine.butin.keySet())) {
            if (fiche(id).outil()) continue;   // un outil se garde
            gain += valeur(mine, id) * mine.butin.get(id);
            mine.butin.remove(id);
        }
        if (gain <= 0) return;
        mine.cash += gain;
        mine.totalEarned += gain;
        mine.butinSale = true;
        PeonSons.vente(joueur.method_51469(), joueur.method_24515());
        PeonSons.cadeau(joueur);
        Peon.avis(joueur, 0, "peon.butin.vendu_tout", PeonEconomy.fmt(gain), "", "");
        envoyer(joueur, mine);
    }

    public static void utiliser(class_3222 joueur, PeonState.Mine mine, String id) {
        Integer tenu = mine.butin.get(id);
        // Nothing held, or never held, does nothing and plays no refusal sound.
        if (tenu == null || tenu <= 0) return;
        Fiche f = fiche(id);
        // Non-tools cannot be used from the bag.
        if (!f.outil()) return;

        // Any case that sets ok to false keeps the item and plays the refusal sound.
        boolean ok = true;
        long maintenant = System.currentTimeMillis();
        switch (id) {
            case "sablier" -> {
                mine.step(7200.0);
                Peon.avis(joueur, 0, "peon.outil.sablier", "", "", "");
            }
            case "gamelle" -> {
                for (int i = 0; i < mine.shafts.length; i++) {
                    // Only open shafts are refilled, each up to its own capacity.
                    if (mine.shafts[i] > 0) mine.shaftOre[i] = PeonEconomy.shaftCap(i, mine.shafts[i]);
                }
                Peon.avis(joueur, 0, "peon.outil.gamelle", "", "", "");
            }
            case "plan" -> {
                mine.elevatorLvl++;
                Peon.avis(joueur, 0, "peon.outil.plan", String.valueOf(mine.elevatorLvl), "", "");
            }
            case "cordage" -> {
                mine.warehouseLvl++;
                Peon.avis(joueur, 0, "peon.outil.cordage", String.valueOf(mine.warehouseLvl), "", "");
            }
            case "bidon" -> {   // une heure, cumulable
                // Stacks: with 20 minutes left the new end is 1 h 20 from now. Once expired it
                // counts from now.
                mine.bidonFin = Math.max(mine.bidonFin, maintenant) + 3_600_000L;
                Peon.avis(joueur, 0, "peon.outil.bidon", "", "", "");
            }
            case "portebonheur" -> {   // 24 h, cumulable
                mine.chanceFin = Math.max(mine.chanceFin, maintenant) + 86_400_000L;
                Peon.avis(joueur, 0, "peon.outil.portebonheur", "", "", "");
            }
            // A key fails, and is kept, when the mine has no chest; a ticket opens one for free.
            case "cle", "ticket" -> ok = ouvrirCoffre(joueur, mine, id.equals("cle"));
            // les clés de caisse ne s'utilisent pas depuis le sac : on indique où s'en servir
            case "cle_charbon", "cle_cuivre", "cle_cristal", "cle_or_ancien" -> {
                PeonSons.reglage(joueur);
                Peon.avis(joueur, 1, "peon.caisse.ou", "", "peon.caisse.ou_sous", "");
                // Returns before the removal: the key is kept and no refusal sound plays.
                return;
            }
            case "insigne" -> {   // premier puits ouvert dont la pioche n'est pas au max
                int meilleur = -1;
                for (int i = 0; i < mine.shafts.length; i++) {
                    if (mine.shafts[i] > 0 && mine.pickTier[i] < PeonEconomy.MAX_PICK) { meilleur = i; break; }
                }
                // Every open shaft at MAX_PICK: refused, badge kept.
                if (meilleur < 0) { ok = false; break; }
                mine.pickTier[meilleur]++;
                Peon.avis(joueur, 0, "peon.outil.insigne", String.valueOf(meilleur + 1), "", "");
            }
            case "permis" -> {   // ouvre le premier puits fermé
                int ouvert = 0;
                while (ouvert < PeonEconomy.MAX_SHAFTS && mine.shafts[ouvert] > 0) ouvert++;
                if (ouvert >= PeonEconomy.MAX_SHAFTS) { ok = false; break; }
                mine.shafts[ouvert] = 1;
                // Stored 1-based, like the shaft number in the notice.
                mine.permisDemande = ouvert + 1;
                Peon.avis(joueur, 0, "peon.outil.permis", String.valueOf(ouvert + 1), "", "");
            }
            case "boussole" -> {
                mine.boussole = true;
                Peon.avis(joueur, 0, "peon.outil.boussole", "", "", "");
            }
            case "parchemin_commun" -> ok = PeonQuetes.ouvrir(joueur, mine, 0);
            case "parchemin_rare" -> ok = PeonQuetes.ouvrir(joueur, mine, 1);
            case "parchemin_epique" -> ok = PeonQuetes.ouvrir(joueur, mine, 2);
            case "coffrefort" -> {
                mine.coffreFort = true;
                Peon.avis(joueur, 0, "peon.outil.coffrefort", "", "", "");
            }
            case "sceau" -> {   // exige la moitié du seuil de prestige
                // Needs total earnings of at least half the current prestige gate.
                if (mine.totalEarned < PeonEconomy.prestigeGate(mine.prestige) * 0.5) { ok = false; break; }
                mine.sceau = true;
                Peon.avis(joueur, 0, "peon.outil.sceau", "", "", "");
            }
            default -> {
                double[] ex = EXPLOSIFS.get(id);
                // bonus de rayon donné par l'atelier
                if (ex != null) ex = new double[]{ex[0] + PeonAtelier.souffle(mine), ex[1]};
                // Tools with no case of their own and no explosive entry, such as masque, are
                // refused and kept.
                if (ex == null) { ok = false; break; }
                // vise le bloc regardé, à 6 blocs au plus, qui doit être dans le front de la mine
                class_239 hit = joueur.method_5745(6.0, 0.0F, false);
                // Looking at air or an entity gives no centre and is refused.
                class_2338 centre = hit instanceof class_3965 br ? br.method_17777() : null;
                if (centre == null || !PeonMining.dansLeFrontDe(mine, centre)) {
                    Peon.avis(joueur, 3, "peon.refus.viser", "", "", ""); ok = false; break;
                }
                double gain = PeonDynamite.exploser(joueur.method_51469(), joueur, mine, centre,
                        (int) ex[0], ex[1], FORMES.getOrDefault(id, PeonDynamite.Forme.SPHERE));
                if (gain <= 0) { ok = false; break; }   // rien sauté : l'explosif est gardé
                PeonTuto.geste(joueur, mine, PeonTuto.Geste.SAUTER);
                if (id.equals("implosion")) {
                    // 3 à 6 coups bonus au centre
                    for (int i = 0, nb = 3 + joueur.method_59922().method_43048(4); i < nb; i++) coup(joueur, mine, centre, true);
                    Peon.avis(joueur, 0, "peon.outil.implosion", "", "", "");
                }
                if (id.equals("bombe_gemme")) {
                    ajoute(mine, "gemme", 3 + joueur.method_59922().method_43048(4));
                    Peon.avis(joueur, 0, "peon.outil.bombe_gemme", "", "", "");
                    // Skips the generic explosive notice; the bomb is still used up below.
                    break;
                }
                Peon.avis(joueur, 0, "peon.outil.explosif", PeonEconomy.fmt(gain), "item.peon." + id, "");
            }
        }
        if (!ok) {
            PeonSons.refus(joueur);
            return;
        }
        // One unit per successful use, whatever the tool.
        retire(mine, id, 1);
        PeonSons.cadeau(joueur);
        envoyer(joueur, mine);
    }

    // ------------------------------------------------------------------
    // Coffres
    // ------------------------------------------------------------------

    /** Ouvre un coffre : deux lots de la table du palier, un outil et une bourse.
     *  {@code coutCle} : true si un coffre de la mine est consommé (clé), sinon gratuit (ticket). */
    public static boolean ouvrirCoffre(class_3222 joueur, PeonState.Mine mine, boolean coutCle) {
        if (coutCle) {
            // No chest: returns false with nothing changed.
            if (mine.coffres <= 0) return false;
            mine.coffres--;
        }
        class_5819 r = joueur.method_59922();
        // palier = nombre de puits ouverts en tête
        int pal = 0;
        while (pal < mine.shafts.length && mine.shafts[pal] > 0) pal++;
        String[] tab = PALIERS[Math.max(0, Math.min(pal, PALIERS.length - 1))];
        List<String> tires = new ArrayList<>();
        for (int i = 0; i < 2; i++) {   // deux lots de 3 à 10
            String id = tab[r.method_43048(tab.length)];
            // 3 + nextInt(8) gives 3 to 10. Both draws may pick the same id, which then stacks.
            int nb = 3 + r.method_43048(8);
            ajoute(mine, id, nb);
            tires.add(id);
        }
        // un outil, le plus souvent en début de liste
        int k = (int) (Math.pow(r.method_43058(), 1.6) * OUTILS.length);
        String outil = OUTILS[Math.min(k, OUTILS.length - 1)];
        ajoute(mine, outil, 1);
        tires.add(outil);
        // + une bourse : 240 s de revenu, 120 au moins
        double cps = PeonEconomy.cashPerSec(mine.shafts, mine.pickTier, mine.speedLvl,
                mine.elevatorLvl, mine.warehouseLvl, mine.prestige);
        // Floor of 120: at 0.3 per second, 72 becomes 120; at 2 per second the purse is 480.
        double bourse = Math.max(120, cps * 240);
        mine.cash += bourse;
        mine.totalEarned += bourse;

        class_3218 monde = joueur.method_51469();
        monde.method_14199(class_2398.field_11220, joueur.method_23317(), joueur.method_23318() + 1.2, joueur.method_23321(), 60, 0.7, 0.8, 0.7, 0.3);
        monde.method_8396(null, joueur.method_24515(), class_3417.field_14982, class_3419.field_15248, 0.9F, 1.0F);
        Peon.avis(joueur, 0, "peon.coffre.ouvert",
            PeonEconomy.fmt(bourse), "item.peon." + outil, "");
        // The list always holds exactly two lots and one tool.
        PeonNet.envoie(joueur, new PeonNet.Coffre(tires.get(0), tires.get(1), tires.get(2), bourse));
        return true;
    }

    // ------------------------------------------------------------------
    // Catalogues
    // ------------------------------------------------------------------

    /** Paramètres de tir de chaque explosif : rayon de base, puis le second réglage de
     *  {@link PeonDynamite#exploser}. */
    private static final Map<String, double[]> EXPLOSIFS = Map.ofEntries(
        Map.entry("petard", new double[]{1.0, 1.2}),
        Map.entry("petard_anime", new double[]{2.0, 1.3}),
        Map.entry("baton", new double[]{2.0, 1.4}),
        Map.entry("baton_anime", new double[]{3.0, 1.5}),
        Map.entry("dynamite", new double[]{3.0, 1.5}),
        Map.entry("charge", new double[]{3.0, 1.9}),
        Map.entry("mine", new double[]{4.0, 2.4}),
        Map.entry("baril", new double[]{5.0, 2.0}),
        Map.entry("baril_anime", new double[]{6.0, 2.2}),
        Map.entry("nitro", new double[]{5.0, 2.2}),
        Map.entry("nitro_animee", new double[]{6.0, 2.6}),
        Map.entry("bombe_gemme", new double[]{4.0, 1.0}),
        Map.entry("detonateur", new double[]{9.0, 3.0}),
        Map.entry("foreuse", new double[]{4.0, 2.0}),
        Map.entry("coupeuse", new double[]{5.0, 2.1}),
        Map.entry("colonne", new double[]{4.0, 2.2}),
        Map.entry("cone_souffle", new double[]{4.0, 2.3}),
        Map.entry("sismique", new double[]{8.0, 3.2}),
        Map.entry("implosion", new double[]{6.0, 2.0}),
        Map.entry("mega_dynamite", new double[]{9.0, 3.4}),
        Map.entry("bombe_demolition", new double[]{9.0, 3.6}),
        Map.entry("grenade_miniere", new double[]{8.0, 3.5}),
        Map.entry("charge_cristalline", new double[]{10.0, 4.2}),
        Map.entry("bombe_ressort", new double[]{8.0, 3.3}));

    /** Forme de souffle de chaque explosif (défaut {@link PeonDynamite.Forme#SPHERE}). */
    private static final Map<String, PeonDynamite.Forme> FORMES = Map.ofEntries(
        Map.entry("foreuse", PeonDynamite.Forme.LIGNE),
        Map.entry("coupeuse", PeonDynamite.Forme.DISQUE),
        Map.entry("colonne", PeonDynamite.Forme.COLONNE),
        Map.entry("cone_souffle", PeonDynamite.Forme.CONE),
        Map.entry("sismique", PeonDynamite.Forme.MINERAI),
        Map.entry("implosion", PeonDynamite.Forme.SPHERE),
        Map.entry("mega_dynamite", PeonDynamite.Forme.SPHERE),
        Map.entry("bombe_demolition", PeonDynamite.Forme.DISQUE),
        Map.entry("grenade_miniere", PeonDynamite.Forme.LIGNE),
        Map.entry("charge_cristalline", PeonDynamite.Forme.MINERAI),
        Map.entry("bombe_ressort", PeonDynamite.Forme.CONE));

    /** Tables par palier (index = palier de profondeur). */
    private static final String[][] PALIERS = {
        {"charbon", "charbon", "charbon", "poudre", "meche", "piece", "fer_brut"},
        {"charbon", "charbon", "fer_brut", "fer_brut", "poudre", "engrenage", "amorce"},
        {"fer_brut", "fer_brut", "charbon", "lingot_fer", "rail", "poulie", "petard"},
        {"fer_brut", "or_brut", "lingot_fer", "casque", "charge", "fiole", "baton"},
        {"or_brut", "or_brut", "lingot_fer", "pioche", "lampe", "mine", "wagonnet"},
        {"or_brut", "lingot_or", "gemme", "pioche_or", "baril", "contrat", "obsidienne"},
        {"lingot_or", "gemme", "gemme", "obsidienne", "baril_anime", "lingot_gemme", "nitro_animee"},
        {"gemme", "gemme", "lingot_gemme", "obsidienne", "bombe_gemme", "lingot_gemme", "jeton"},
    };

    /**
     * Order sets frequency: both weighted draws favour early entries, so moving a tool changes how
     * often it drops.
     */
    private static final String[] OUTILS = {
        "masque", "detonateur",
        "ticket", "gamelle",
        "cle", "plan",
        "cordage", "bidon", "boussole", "sablier",
        "insigne", "portebonheur", "foreuse", "coupeuse", "colonne", "cone_souffle",
        "sismique", "implosion",
        "parchemin_commun", "parchemin_rare", "parchemin_epique",
    };

    public static void retireVersWagon(PeonState.Mine mine, String id, int n) { retire(mine, id, n); }

    /**
     * Out-of-range tiers are clamped: negatives give the first table, large values the last.
     */
    public static String[] palier(int pal) {
        return PALIERS[Math.max(0, Math.min(PALIERS.length - 1, pal))];
    }

    public static String[] outils() { return OUTILS; }

    public static void consomme(PeonState.Mine mine, String id, int n) { retire(mine, id, n); }

    // ------------------------------------------------------------------
    // Sync
    // ------------------------------------------------------------------

    private static void retire(PeonState.Mine mine, String id, int n) {
        // Removing more than is held deletes the entry, so counts never go negative. The bag is
        // marked dirty even if nothing changed.
        int reste = mine.butin.getOrDefault(id, 0) - n;
        if (reste <= 0) mine.butin.remove(id);
        else mine.butin.put(id, reste);
        mine.butinSale = true;
    }

    public static void envoyer(class_3222 joueur, PeonState.Mine mine) {
        String[] ids = new String[mine.butin.size()];
        int[] n = new int[ids.length];
        // Unit prices at the current income, index-aligned with ids and counts in the bag's
        // iteration order.
        double[] v = new double[ids.length];
        int i = 0;
        for (var e : mine.butin.entrySet()) {
            ids[i] = e.getKey();
            n[i] = e.getValue();
            v[i] = valeur(mine, e.getKey());
            i++;
        }
        PeonNet.envoie(joueur, new PeonNet.Butin(ids, n, v, mine.coffres));
        // Cleared only here; every change to the bag sets it again.
        mine.butinSale = false;   // le client est à jour
    }
}
