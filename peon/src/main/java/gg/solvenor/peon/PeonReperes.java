package gg.solvenor.peon;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2494;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8113;

/**
 * Les signes du monde : flèches flottantes, marques au sol, points
 * d'attention devant les achats payables. {@link #tick} maintient, joueur
 * par joueur, le plan des signes qu'il doit voir : tutoriel, achats,
 * puits améliorables. {@code valide()} pose un signe éphémère.
 *
 * <p>Les signes appartiennent à chaque joueur : {@link #VIVANTS} les
 * garde tant que le plan ne change pas, et {@link #PLANS} retient la
 * signature du dernier plan affiché.
 */
public final class PeonReperes {
    /**
     * Tag common to every sign; a sign with an owner also carries TAG + "_" + the owner's UUID.
     */
    private static final String TAG = "peon_repere";

    private PeonReperes() {}

    /**
     * The last value has two uses: floating kinds subtract it from the free space in accroche(),
     * while SOL and PAS add it to lift the sign just above the ground.
     */
    private enum Signe {
        /** La flèche flottante au-dessus de la cible (hauteur bornée par accroche()). */
        FLECHE(PeonItems.REPERE_FLECHE, 0.50f, true, 0.56),
        /** Le disque posé sur le sol de la cible. */
        SOL(PeonItems.REPERE_SOL, 0.70f, false, 0.04),
        /** Le point d'attention au-dessus d'un achat payable. */
        ATTENTION(PeonItems.REPERE_ATTENTION, 0.45f, true, 0.49),
        /** Les traces de pas qui mènent à la cible. */
        PAS(PeonItems.REPERE_PAS, 0.55f, false, 0.03),
        /** La cible au-dessus d'un bouton à cliquer. */
        CIBLE(PeonItems.REPERE_CIBLE, 0.65f, true, 0.53),
        /** Le signe éphémère d'une validation (voir valide). */
        VALIDE(PeonItems.REPERE_VALIDE, 1.30f, true, 0.49);

        final class_1792 objet;
        final float echelle;
        /** VERTICAL : face au joueur. FIXE : à plat. */
        final boolean debout;
        /** Demi-hauteur du signe, retirée de l'espace libre dans accroche(). */
        final double dessous;
        Signe(class_1792 objet, float echelle, boolean debout, double dessous) {
            this.objet = objet; this.echelle = echelle; this.debout = debout; this.dessous = dessous;
        }
    }

    /** Un signe demandé : où et quoi. L'entité réelle n'est créée qu'aux changements du plan (voir tick). */
    private record Pose(Signe signe, double x, double y, double z, float lacet) {}
    /**
     * The sign kind stays with the entity so confirme() can rebuild its transformation.
     */
    private record Balise(class_8113.class_8122 entite, Signe signe) {}

    /**
     * One list per player, replaced whole whenever the plan signature changes; retire() discards
     * the entities it holds.
     */
    private static final java.util.Map<java.util.UUID, java.util.List<Balise>> VIVANTS = new java.util.HashMap<>();
    /** Les signes créés depuis le dernier passage de confirme(). */
    private static final java.util.List<Balise> FRAIS = new java.util.ArrayList<>();
    /** Résumé du plan affiché par joueur : on ne le refait que s'il change. */
    private static final java.util.Map<java.util.UUID, String> PLANS = new java.util.HashMap<>();
    /** Les éphémères : entité → tick de fin de vie. */
    private static final java.util.Map<class_8113.class_8122, Integer> EPHEMERES = new java.util.HashMap<>();

    /**
     * Le plan des signes de ce joueur, ordre stable (tutoriel, achats,
     * puits). Vide si rien à montrer.
     */
    private static java.util.List<Pose> plan(class_3222 joueur, PeonState.Mine mine,
                                             class_2338 origine) {
        java.util.List<Pose> out = new java.util.ArrayList<>();
        // Le bloc déjà marqué par le tutoriel : pas de point d'attention dessus.
        class_2338 occupe = null;
        // Le tutoriel d'abord : la flèche, le sol ou la cible, et les pas qui y mènent.
        if (mine.etape < PeonTuto.NB) {
            class_2338 cible = PeonTuto.cible(joueur.method_5667(), mine);
            if (cible != null) {
                occupe = cible;
                PeonTuto.Geste geste = PeonTuto.ETAPES[mine.etape].geste();
                // Ces étapes-là demandent de cliquer un bouton.
                boolean bouton = geste == PeonTuto.Geste.DESCENDRE
                        || geste == PeonTuto.Geste.PUITS
                        || geste == PeonTuto.Geste.NIVEAU
                        || geste == PeonTuto.Geste.VENDRE;
                // Button steps aim one block higher, above the block to click; the other steps use
                // the target's own y.
                double sommet = cible.method_10264() + (bouton ? 1.0 : 0.0);
                if (bouton) out.add(new Pose(Signe.CIBLE, cible.method_10263() + 0.5,
                        sommet + accroche(joueur.method_51469(), cible, 1.5, Signe.CIBLE.dessous),
                        cible.method_10260() + 0.5, 0f));
                else out.add(new Pose(Signe.SOL, cible.method_10263() + 0.5,
                        cible.method_10264() + Signe.SOL.dessous, cible.method_10260() + 0.5, 0f));
                // The arrow asks for more height than the sign under it (2.6 against 1.5 for a
                // button, 1.9 against the floor disc), so it floats above it when there is room;
                // in a low gallery both can be clamped to 0.55.
                out.add(new Pose(Signe.FLECHE, cible.method_10263() + 0.5,
                        sommet + accroche(joueur.method_51469(), cible, bouton ? 2.6 : 1.9, Signe.FLECHE.dessous),
                        cible.method_10260() + 0.5, 0f));
                // Footsteps are added after the target signs, which keeps the pose order, and so
                // the signature, stable.
                chemin(out, joueur.method_51469(), joueur, cible);
            }
        }
        // Les achats payables reçoivent un point d'attention.
        for (class_2338 relatif : ACHATS) {
            class_2338 bloc = origine.method_10081(relatif);
            // occupe stays null without a tutorial target, and equals(null) is false, so no
            // purchase is skipped then.
            if (bloc.equals(occupe) || !payable(mine, relatif)) continue;
            out.add(new Pose(Signe.ATTENTION, bloc.method_10263() + 0.5,
                    bloc.method_10264() + 1.0 + accroche(joueur.method_51469(), bloc, 2.2, Signe.ATTENTION.dessous),
                    bloc.method_10260() + 0.5, 0f));
        }
        // Les puits ouverts dont l'amélioration est payable.
        for (int s = 1; s < mine.shafts.length; s++) {
            // Index 0 is never marked here; a value of 0 or below counts as a closed shaft.
            if (mine.shafts[s] <= 0 || mine.cash < PeonEconomy.shaftUpCost(s, mine.shafts[s])) continue;
            class_2338 bloc = origine.method_10081(PeonMineBuilder.galleryPanel(s));
            if (bloc.equals(occupe)) continue;
            out.add(new Pose(Signe.ATTENTION, bloc.method_10263() + 0.5,
                    bloc.method_10264() + 1.0 + accroche(joueur.method_51469(), bloc, 2.2, Signe.ATTENTION.dessous),
                    bloc.method_10260() + 0.5, 0f));
        }
        return out;
    }

    /** Les trois achats signalés : entrepôt, ascenseur, nouveau puits. */
    private static final class_2338[] ACHATS = {
            PeonMineBuilder.WAREHOUSE_PANEL, PeonMineBuilder.ELEVATOR_PANEL,
            PeonMineBuilder.NEW_SHAFT_PANEL };

    private static boolean payable(PeonState.Mine mine, class_2338 relatif) {
        if (relatif.equals(PeonMineBuilder.WAREHOUSE_PANEL))
            return mine.cash >= PeonEconomy.warehouseUpCost(mine.warehouseLvl);
        if (relatif.equals(PeonMineBuilder.ELEVATOR_PANEL))
            return mine.cash >= PeonEconomy.elevatorUpCost(mine.elevatorLvl);
        if (relatif.equals(PeonMineBuilder.NEW_SHAFT_PANEL)) {
            int ouverts = 0;
            while (ouverts < PeonEconomy.MAX_SHAFTS && mine.shafts[ouverts] > 0) ouverts++;
            return ouverts < PeonEconomy.MAX_SHAFTS && mine.cash >= PeonEconomy.newShaftCost(ouverts);
        }
        return false;
    }

    /**
     * Les pas vers la cible : entre 9 et 90 blocs de distance, au plus
     * cinq marques réparties sur le trajet, posées sur le sol trouvé.
     */
    private static void chemin(java.util.List<Pose> out, class_3218 monde, class_3222 joueur,
                               class_2338 cible) {
        double dx = cible.method_10263() + 0.5 - joueur.method_23317();
        double dz = cible.method_10260() + 0.5 - joueur.method_23321();
        double d = Math.sqrt(dx * dx + dz * dz);
        if (d < 9.0 || d > 90.0) return;     // trop près ou trop loin
        // The yaw is 0 for a target straight along +z and 90 for one along -x, so every footprint
        // points the way to walk.
        float lacet = (float) Math.toDegrees(Math.atan2(-dx, dz));
        // One mark per 4 blocks, capped at five: 9 blocks gives 2, and 20 or more gives 5.
        int n = Math.min(5, (int) (d / 4.0));
        for (int k = 1; k <= n; k++) {
            // Marks are spread evenly and never sit on the player or the target: with n = 2 they
            // fall at one third and two thirds of the way.
            double t = k / (double) (n + 1);
            double x = joueur.method_23317() + dx * t;
            double z = joueur.method_23321() + dz * t;
            // The search height follows a straight line from the player's feet to the target's y,
            // so ground is still found on slopes.
            double y = sol(monde, x, z, joueur.method_23318()
                    + (cible.method_10264() - joueur.method_23318()) * t);
            // A mark with no ground found is dropped, so fewer than n marks can appear.
            if (!Double.isNaN(y)) out.add(new Pose(Signe.PAS, x, y + Signe.PAS.dessous, z, lacet));
        }
    }

    /**
     * Hauteur du signe au-dessus du bloc : la plus grande colonne d'air
     * (jusqu'à 6) au-dessus du bloc ou de ses quatre voisins, moins la
     * demi-hauteur du signe, bornée entre 0.55 et la hauteur voulue.
     */
    private static double accroche(class_3218 monde, class_2338 bloc, double voulu, double demi) {
        // With 6 free blocks, a half height of 0.56 and 1.9 wanted, the result is 1.9. With one
        // free block, 1 - 0.56 = 0.44 is raised to 0.55.
        int libre = 0;
        for (class_2338 jambe : new class_2338[] { bloc, bloc.method_10095(),
                bloc.method_10072(), bloc.method_10078(), bloc.method_10067() }) {
            int n = 0;
            while (n < 6 && monde.method_8320(jambe.method_10086(n + 1)).method_26215()) n++;
            libre = Math.max(libre, n);
        }
        return Math.min(voulu, Math.max(0.55, libre - demi));
    }

    /**
     * Hauteur du sol sous (x, z) près de y, ou {@link Double#NaN} si le
     * premier bloc plein trouvé n'a pas d'air au-dessus ou si rien n'est trouvé.
     */
    private static double sol(class_3218 monde, double x, double z, double y) {
        int bx = (int) Math.floor(x), bz = (int) Math.floor(z);
        // The scan runs top-down from two blocks above y to five below, eight blocks in all.
        for (int by = (int) Math.floor(y) + 2; by >= (int) Math.floor(y) - 5; by--) {
            class_2338 pied = new class_2338(bx, by, bz);
            if (monde.method_8320(pied).method_26215()) continue;
            // Lower blocks were already seen as air on the pass before, so NaN here only comes
            // from a solid block at the top of the scan with another solid block over it.
            return monde.method_8320(pied.method_10084()).method_26215() ? by + 1.0 : Double.NaN;
        }
        return Double.NaN;
    }

    /**
     * Tous les 4 ticks : éphémères et signes frais. Toutes les secondes :
     * le plan de chaque joueur, refait seulement s'il a changé.
     */
    public static void tick(net.minecraft.server.MinecraftServer server) {
        int t = server.method_3780();
        if (t % 4 == 0) {
            perime(t);
            confirme();
        }
        // At the usual 20 ticks per second, each plan is checked once a second.
        if (t % 20 != 0) return;
        PeonState etats = PeonState.get(server);
        class_3218 monde = PeonWorlds.shared(server);
        for (class_3222 joueur : server.method_3760().method_14571()) {
            // NPCs and bots are skipped entirely; nothing here removes signs tied to them.
            if (PeonNpcs.isNpc(joueur.method_5667()) || PeonBots.estUnBot(joueur.method_5667())) continue;
            PeonState.Mine mine = etats.of(joueur.method_5667());
            // Pas de mine construite, ou joueur dans un autre monde : aucun signe.
            if (!mine.built() || joueur.method_51469() != monde) {
                // retire() also forgets the plan, so the signs come back on the first check after
                // the player returns to the shared world with a built mine.
                retire(joueur.method_5667());
                continue;
            }
            class_2338 origine = class_2338.method_10092(mine.minePos);
            java.util.List<Pose> veut = plan(joueur, mine, origine);
            // Le plan ne se refait que s'il change pour ce joueur.
            String signature = resume(veut, joueur);
            // On a player's first pass no signature is stored, so the plan is always built.
            if (signature.equals(PLANS.get(joueur.method_5667()))) {
                // Plan inchangé : on garde les signes vivants et on balaye les orphelins.
                orphelins(monde, origine, joueur.method_5667(), VIVANTS.getOrDefault(joueur.method_5667(), java.util.List.of()));
                continue;
            }
            // Plan changé : on retire les anciens signes (et l'ancien plan), on crée les nouveaux.
            retire(joueur.method_5667());
            PLANS.put(joueur.method_5667(), signature);
            java.util.List<Balise> vivants = new java.util.ArrayList<>();
            for (Pose pose : veut) {
                class_8113.class_8122 entite = cree(monde, pose, joueur.method_5667());
                // If cree() returns null, that pose stays missing until the plan changes.
                if (entite == null) continue;
                Balise balise = new Balise(entite, pose.signe());
                vivants.add(balise);
                // tick() always creates signs on a multiple of 4, so confirme() rewrites each new
                // sign exactly four ticks later.
                FRAIS.add(balise);
            }
            VIVANTS.put(joueur.method_5667(), vivants);
            orphelins(monde, origine, joueur.method_5667(), vivants);
        }
    }

    /**
     * La signature d'un plan : position du joueur par pas de 4 blocs,
     * puis chaque pose arrondie.
     */
    private static String resume(java.util.List<Pose> poses, class_3222 joueur) {
        StringBuilder sb = new StringBuilder();
        // The player's position goes in by 4-block cells because footsteps depend on where the
        // player stands. The cast truncates toward zero, so every x from -3.9 to 3.9 gives 0.
        sb.append((int) (joueur.method_23317() / 4)).append(',').append((int) (joueur.method_23321() / 4)).append(';');
        // Positions are compared in half-block steps and yaw in 15-degree steps, so smaller moves
        // keep the current signs.
        for (Pose pose : poses) sb.append(pose.signe().ordinal()).append(':')
                .append(Math.round(pose.x() * 2)).append(',')
                .append(Math.round(pose.y() * 2)).append(',')
                .append(Math.round(pose.z() * 2)).append(',')
                .append(Math.round(pose.lacet() / 15f)).append(';');
        return sb.toString();
    }

    /**
     * Supprime, autour de la mine, tout signe {@code peon_repere} qui
     * n'appartient à aucun autre joueur et n'est pas une balise gardée.
     */
    private static void orphelins(class_3218 monde, class_2338 origine, java.util.UUID owner,
                                  java.util.List<Balise> garder) {
        final String mien = TAG + "_" + owner;
        java.util.Set<Integer> vivants = new java.util.HashSet<>();
        for (Balise balise : garder) vivants.add(balise.entite().method_5628());
        // The box reaches 56 blocks on each side horizontally, 72 below the origin and 56 above.
        class_238 boite = new class_238(
                origine.method_10263() - 56, origine.method_10264() - 72, origine.method_10260() - 56,
                origine.method_10263() + 56, origine.method_10264() + 56, origine.method_10260() + 56);
        // Les signes d'un autre propriétaire sont exclus.
        for (class_1297 e : monde.method_8333(null, boite, entite -> {
            // An entity passes if it carries the common tag and no other player's owner tag; signs
            // with no owner tag pass too, except the live ones valide() makes.
            if (!entite.method_5752().contains(TAG)) return false;
            if (EPHEMERES.containsKey(entite)) return false;
            for (String tag : entite.method_5752())
                if (tag.startsWith(TAG + "_") && !tag.equals(mien)) return false;
            return true;
        })) {
            // Kept signs are matched by the number method_5628 returns, not by object.
            if (!vivants.contains(e.method_5628())) e.method_31472();
        }
    }

    private static class_8113.class_8122 cree(class_3218 monde, Pose pose, java.util.UUID owner) {
        class_8113.class_8122 entite = class_1299.field_42456.method_5883(monde);
        if (entite == null) return null;
        entite.method_5808(pose.x(), pose.y(), pose.z(), pose.lacet(), 0f);
        // Tag commun à tous les signes, plus le tag du propriétaire s'il y en a un.
        entite.method_5780(TAG);
        if (owner != null) entite.method_5780(TAG + "_" + owner);
        // The entity's current NBT is read, extended with the display keys and loaded back, so
        // keys not set here keep their values.
        class_2487 nbt = entite.method_5647(new class_2487());
        class_2487 item = new class_2487();
        item.method_10582("id", class_7923.field_41178.method_10221(pose.signe().objet).toString());
        item.method_10569("count", 1);
        nbt.method_10566("item", item);
        nbt.method_10582("item_display", "none");
        nbt.method_10582("billboard", pose.signe().debout ? "vertical" : "fixed");
        nbt.method_10548("view_range", 1.2f);
        // Full sky and block light, so signs look the same in dark galleries.
        class_2487 lum = new class_2487();
        lum.method_10569("sky", 15);
        lum.method_10569("block", 15);
        nbt.method_10566("brightness", lum);
        nbt.method_10566("transformation", transforme(pose.signe()));
        entite.method_5651(nbt);
        monde.method_8649(entite);
        return entite;
    }

    /** La transformation d'un signe : échelle, translation nulle, rotations. */
    private static class_2487 transforme(Signe signe) {
        class_2487 tr = new class_2487();
        tr.method_10566("scale", flottants(signe.echelle, signe.echelle, signe.echelle));
        tr.method_10566("translation", flottants(0f, 0f, 0f));
        // Debout : demi-tour autour de l'axe Y ; à plat : aucune rotation.
        tr.method_10566("left_rotation", signe.debout ? flottants(0f, 1f, 0f, 0f) : flottants(0f, 0f, 0f, 1f));
        tr.method_10566("right_rotation", flottants(0f, 0f, 0f, 1f));
        return tr;
    }

    /**
     * Réécrit la transformation des signes créés depuis le dernier
     * passage, puis vide la liste.
     */
    private static void confirme() {
        // Entities removed since creation are skipped, and the list is cleared after each pass, so
        // each sign is rewritten only once.
        if (FRAIS.isEmpty()) return;
        for (Balise balise : FRAIS) {
            if (balise.entite() == null || balise.entite().method_31481()) continue;
            class_2487 nbt = balise.entite().method_5647(new class_2487());
            nbt.method_10566("transformation", transforme(balise.signe()));
            balise.entite().method_5651(nbt);
        }
        FRAIS.clear();
    }

    private static class_2499 flottants(float... valeurs) {
        class_2499 liste = new class_2499();
        for (float valeur : valeurs) liste.add(class_2494.method_23244(valeur));
        return liste;
    }

    /**
     * Le signe d'une validation : posé au-dessus du bloc, sans
     * propriétaire, et supprimé tout seul 44 ticks plus tard.
     */
    public static void valide(class_3218 monde, class_2338 pos) {
        class_8113.class_8122 entite = cree(monde,
                new Pose(Signe.VALIDE, pos.method_10263() + 0.5, pos.method_10264() + 1.6,
                        pos.method_10260() + 0.5, 0f), null);
        // End of life is the current server tick plus 44. Expiry is only checked every 4 ticks, so
        // the sign lasts 44 to 47 ticks. These signs are not in VIVANTS, so retire() and plan
        // changes leave them alone.
        if (entite != null) EPHEMERES.put(entite, monde.method_8503().method_3780() + 44);
    }

    /** Supprime les éphémères dont la fin de vie est atteinte. */
    private static void perime(int maintenant) {
        if (EPHEMERES.isEmpty()) return;
        // Each expired entry discards its entity and leaves the map in the same pass.
        EPHEMERES.entrySet().removeIf(entree -> {
            if (maintenant < entree.getValue()) return false;
            entree.getKey().method_31472();
            return true;
        });
    }

    /** Supprime les signes suivis de ce joueur et oublie son plan. */
    public static void retire(java.util.UUID owner) {
        java.util.List<Balise> list = VIVANTS.remove(owner);
        if (list != null) {
            for (Balise balise : list) balise.entite().method_31472();
            // Dropping them from FRAIS keeps confirme() from rewriting removed entities.
            FRAIS.removeAll(list);
        }
        PLANS.remove(owner);
    }

    /** Supprime tous les signes du monde et remet le suivi à zéro. */
    public static void sweep(class_3218 monde) {
        java.util.List<class_1297> morts = new java.util.ArrayList<>();
        // Entities are collected first and discarded afterwards, so the world's entity iteration
        // does not change while it runs.
        monde.method_27909().forEach(entite -> { if (entite.method_5752().contains(TAG)) morts.add(entite); });
        for (class_1297 entite : morts) entite.method_31472();
        VIVANTS.clear(); PLANS.clear(); EPHEMERES.clear(); FRAIS.clear();
    }
}
