/*
 * Registers a fixed set of decorative blocks, each with a hand-set box and a class_1747 built on
 * it under the same peon id, and lays them all out in a test grid. The static fields call deco in
 * declaration order when the class is initialised, which init exists to force. toutes returns the
 * same blocks in that order, and planche clears an area and places them row by row. Each box is
 * built once per block and returned for every state and position.
 */
package gg.solvenor.peon;

/**
 * Blocs décoratifs peon:deco_*, chacun avec son volume et son objet, et la
 * planche qui les pose tous en grille.
 */
public final class PeonDecors {
    private PeonDecors() {}

    /**
     * Shorthand for the non-solid variant, with no collision and 0.4 as the first setting.
     */
    private static net.minecraft.class_2248 deco(String nom, double x0, double y0,
                                                 double z0, double x1, double y1, double z1) {
        return deco(nom, x0, y0, z0, x1, y1, z1, false);
    }

    /** Avec solide : collisions pleines et bloc incassable (dureté -1). */
    private static net.minecraft.class_2248 deco(String nom, double x0, double y0,
                                                 double z0, double x1, double y1, double z1,
                                                 boolean solide) {
        // Arguments are in sixteenths and scaled to 0..1 here, but nothing clamps them, so a box
        // may reach outside its block: -12..28 becomes -0.75..1.75 and 29.5 becomes about 1.84.
        var forme = net.minecraft.class_259.method_1081(x0 / 16.0, y0 / 16.0, z0 / 16.0,
                x1 / 16.0, y1 / 16.0, z1 / 16.0);
        // Only the first argument depends on solide: -1 for solid blocks, 0.4 otherwise; every
        // other setting is shared by all decos.
        var reglages = net.minecraft.class_4970.class_2251.method_9637()
                .method_9629(solide ? -1f : 0.4f, 3_600_000.0f)
                .method_9626(net.minecraft.class_2498.field_11547)
                .method_50012(net.minecraft.class_3619.field_15971)
                .method_22488();
        // Applied only to non-solid blocks, matching the second override below, which also
        // withholds forme from them.
        if (!solide) reglages = reglages.method_9634();   // sans collision
        // The anonymous subclass captures forme and solide, so each registered block keeps its own
        // box; it is registered as peon:<nom> in class_7923.field_41175.
        var b = net.minecraft.class_2378.method_10230(net.minecraft.class_7923.field_41175,
                net.minecraft.class_2960.method_60655("peon", nom),
                new net.minecraft.class_2248(reglages) {
                    // Ignores state, world, position and context, so the box never rotates; the
                    // turned barriere variants are separate blocks with their own boxes.
                    @Override
                    public net.minecraft.class_265 method_9530(net.minecraft.class_2680 e,
                            net.minecraft.class_1922 w, net.minecraft.class_2338 p,
                            net.minecraft.class_3726 c) { return forme; }
                    // Returns forme only for solid blocks; non-solid ones get the
                    // class_259.method_1073 shape instead.
                    @Override
                    public net.minecraft.class_265 method_9549(net.minecraft.class_2680 e,
                            net.minecraft.class_1922 w, net.minecraft.class_2338 p,
                            net.minecraft.class_3726 c) { return solide ? forme : net.minecraft.class_259.method_1073(); }
                });
        // Uses the same id in class_7923.field_41178, so each name takes one entry in each of the
        // two registries.
        net.minecraft.class_2378.method_10230(net.minecraft.class_7923.field_41178,
                net.minecraft.class_2960.method_60655("peon", nom),
                new net.minecraft.class_1747(b, new net.minecraft.class_1792.class_1793()));
        // Returns the block, not the class_1747, which is what the fields and toutes hold.
        return b;
    }

    /**
     * 0..16 on all three axes is the whole cell; many entries reuse it, while others trim z to a
     * band centred on 8, e.g. 5.28..10.72 is about 0.33..0.67.
     */
    public static final net.minecraft.class_2248 DECO_AMBRE_FRACTURE    = deco("deco_ambre_fracture",    0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_AMETHYSTE_COURONNE = deco("deco_amethyste_couronne", 0, 0, 0, 16, 16, 16);
    /**
     * Trimmed on x instead of z: 4.5..11.5 is about 0.28..0.72 of the cell.
     */
    public static final net.minecraft.class_2248 DECO_APPLIQUE_GALERIE   = deco("deco_applique_galerie",   4.5, 0, 0, 11.5, 16, 16);
    public static final net.minecraft.class_2248 DECO_ARCHE_VEGETALE     = deco("deco_arche_vegetale",     0, 0, 5.28, 16, 16, 10.72);
    public static final net.minecraft.class_2248 DECO_ARMOIRE_CASIERS    = deco("deco_armoire_casiers",   0, 0, 1.41, 16, 16, 14.59);
    public static final net.minecraft.class_2248 DECO_BANC_FORESTIER     = deco("deco_banc_forestier",     0, 0, 1, 16, 16, 15);
    public static final net.minecraft.class_2248 DECO_BARRIERE_CHANTIER  = deco("deco_barriere_chantier",  0, 0, 2, 16, 16, 14);
    /**
     * The five barriere_droite entries are the only solid ones; they reach 0.75 block past the
     * cell on x and about 1.84 high, yet with planche's spacing of 3 each box still ends 0.5
     * before its neighbour's (1.75 against 3 - 0.75 = 2.25).
     */
    public static final net.minecraft.class_2248 DECO_BARRIERE_DROITE    = deco("deco_barriere_droite",    -12, 0, 4, 28, 29.5, 12, true);
    public static final net.minecraft.class_2248 DECO_BARRIERE_DROITE_0  = deco("deco_barriere_droite_0",  -12, 0, 4, 28, 29.5, 12, true);
    /**
     * Variants _1 and _3 swap the x and z extents of _0 and _2, giving the same box turned a
     * quarter turn.
     */
    public static final net.minecraft.class_2248 DECO_BARRIERE_DROITE_1  = deco("deco_barriere_droite_1",  4, 0, -12, 12, 29.5, 28, true);
    public static final net.minecraft.class_2248 DECO_BARRIERE_DROITE_2  = deco("deco_barriere_droite_2",  -12, 0, 4, 28, 29.5, 12, true);
    public static final net.minecraft.class_2248 DECO_BARRIERE_DROITE_3  = deco("deco_barriere_droite_3",  4, 0, -12, 12, 29.5, 28, true);
    public static final net.minecraft.class_2248 DECO_BRANCHE_TOMBEE     = deco("deco_branche_tombee",     0, 0, 4.98, 16, 9, 11.02);
    public static final net.minecraft.class_2248 DECO_BUCHES_RANGEES     = deco("deco_buches_rangees",    0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_BUREAU_CONTREMAITRE= deco("deco_bureau_contremaitre",0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_CAISSE_CRISTAUX    = deco("deco_caisse_cristaux",   0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_CAISSES_PROVISIONS = deco("deco_caisses_provisions",0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_CERF_VOLANT        = deco("deco_cerf_volant",        0, 0, 7.14, 16, 16, 8.86);
    public static final net.minecraft.class_2248 DECO_CHAMPIGNONS_GROTTE = deco("deco_champignons_grotte",0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_CHARIOT_MINERAIS   = deco("deco_chariot_minerais",  0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_COFFRE_OUTILLAGE   = deco("deco_coffre_outillage",  0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_CRISTAUX_AZUR      = deco("deco_cristaux_azur",      0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_CRISTAUX_AZUR_EVENTAIL = deco("deco_cristaux_azur_eventail",0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_CRISTAUX_ROSES     = deco("deco_cristaux_roses",     0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_CRISTAUX_SUSPENDUS = deco("deco_cristaux_suspendus", 0, 0, 0.24, 16, 16, 15.76);
    public static final net.minecraft.class_2248 DECO_EMERAUDE_MONOLITHE = deco("deco_emeraude_monolithe", 0, 0, 0.22, 16, 16, 15.78);
    public static final net.minecraft.class_2248 DECO_ETABLI_OUTILS      = deco("deco_etabli_outils",      0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_ETAGERE_MINERAIS   = deco("deco_etagere_minerais",  0, 0, 2.51, 16, 16, 13.49);
    public static final net.minecraft.class_2248 DECO_ETAI_GALERIE       = deco("deco_etai_galerie",      0, 0, 4.63, 16, 16, 11.37);
    /**
     * 7.98..8.02 is a z band 0.04 sixteenths thick, about 0.0025 block, in the middle of the cell.
     */
    public static final net.minecraft.class_2248 DECO_FLEURS_BLEUES      = deco("deco_fleurs_bleues",      0, 0, 7.98, 16, 16, 8.02);
    public static final net.minecraft.class_2248 DECO_FLEURS_MAUVES      = deco("deco_fleurs_mauves",      0, 0, 7.98, 16, 16, 8.02);
    public static final net.minecraft.class_2248 DECO_FOUGERE_BASSE      = deco("deco_fougere_basse",      0, 0, 7.98, 16, 16, 8.02);
    public static final net.minecraft.class_2248 DECO_GALETS_MOUSSUS     = deco("deco_galets_moussus",     0, 0, 2, 16, 5, 14);
    public static final net.minecraft.class_2248 DECO_GEODE_AMETHYSTE    = deco("deco_geode_amethyste",    0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_HERBES_FINES       = deco("deco_herbes_fines",       0, 0, 7.98, 16, 16, 8.02);
    /**
     * Only 6.72 sixteenths tall, about 0.42 block.
     */
    public static final net.minecraft.class_2248 DECO_HIRONDELLE         = deco("deco_hirondelle",         0, 0, 0, 16, 6.72, 16);
    public static final net.minecraft.class_2248 DECO_ILOT_FLOTTANT      = deco("deco_ilot_flottant",      0, 0, 0.2, 16, 16, 15.8);
    public static final net.minecraft.class_2248 DECO_LANTERNE_SENTIER   = deco("deco_lanterne_sentier",  0.2, 0, 3.32, 15.8, 16, 12.68);
    /**
     * Trimmed on x, z and y: a centred box about 0.44 block wide and 0.875 tall.
     */
    public static final net.minecraft.class_2248 DECO_LANTERNE_TABLE     = deco("deco_lanterne_table",   4.5, 0, 4.5, 11.5, 14, 11.5);
    public static final net.minecraft.class_2248 DECO_LIT_CAMPEMENT      = deco("deco_lit_campement",      0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_MARGUERITES        = deco("deco_marguerites",        0, 0, 7.98, 16, 16, 8.02);
    public static final net.minecraft.class_2248 DECO_MONTGOLFIERE       = deco("deco_montgolfiere",       0, 0, 0.68, 16, 16, 15.32);
    public static final net.minecraft.class_2248 DECO_MOUETTE            = deco("deco_mouette",            0, 0, 0, 16, 6.72, 16);
    public static final net.minecraft.class_2248 DECO_NUAGE_CUMULUS      = deco("deco_nuage_cumulus",      0, 0, 2, 16, 16, 14);
    public static final net.minecraft.class_2248 DECO_NUAGE_ETIRE        = deco("deco_nuage_etire",        0, 0, 3, 16, 10, 13);
    public static final net.minecraft.class_2248 DECO_NUAGE_ORAGE        = deco("deco_nuage_orage",        0, 0, 1, 16, 16, 15);
    public static final net.minecraft.class_2248 DECO_PALAN_MURAL        = deco("deco_palan_mural",       4.12, 0, 0, 11.88, 16, 16);
    public static final net.minecraft.class_2248 DECO_PANNEAU_SENTIER    = deco("deco_panneau_sentier",    0, 0, 5.41, 16, 16, 10.59);
    /**
     * Flat: 2 sixteenths, 0.125 block, over the whole cell.
     */
    public static final net.minecraft.class_2248 DECO_PAS_JAPONAIS       = deco("deco_pas_japonais",       0, 0, 0, 16, 2, 16);
    public static final net.minecraft.class_2248 DECO_PASSERELLE_BOIS    = deco("deco_passerelle_bois",    0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_PETITE_SOUCHE      = deco("deco_petite_souche",      0, 0, 4, 16, 11, 12);
    public static final net.minecraft.class_2248 DECO_PETITS_CHAMPIGNONS = deco("deco_petits_champignons",0, 0, 3, 16, 12, 13);
    /**
     * 0.71..15.29 leaves the same thin margin on all four sides.
     */
    public static final net.minecraft.class_2248 DECO_PIN_BLEU           = deco("deco_pin_bleu",         0.71, 0, 0.71, 15.29, 16, 15.29);
    public static final net.minecraft.class_2248 DECO_PIN_VERT           = deco("deco_pin_vert",           0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_POUSSES_BUISSON    = deco("deco_pousses_buisson",    0, 0, 7, 16, 16, 9);
    public static final net.minecraft.class_2248 DECO_PUITS_VILLAGE      = deco("deco_puits_village",      0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_QUARTZ_AIGUILLES   = deco("deco_quartz_aiguilles",  0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_RACINES_AFFLEURANTES= deco("deco_racines_affleurantes",0,0, 2.5, 16, 2, 13.5);
    public static final net.minecraft.class_2248 DECO_RAILS_ABANDONNES   = deco("deco_rails_abandonnes",  0, 0, 0, 16, 10, 16);
    public static final net.minecraft.class_2248 DECO_RATELIER_PIOCHES   = deco("deco_ratelier_pioches",  0, 0, 1, 16, 16, 15);
    public static final net.minecraft.class_2248 DECO_RESERVE_PLANCHES   = deco("deco_reserve_planches",  0, 0, 0, 16, 13, 16);
    public static final net.minecraft.class_2248 DECO_SACS_CHARBON       = deco("deco_sacs_charbon",      0, 0, 0.9, 16, 16, 15.1);
    public static final net.minecraft.class_2248 DECO_SEAUX_MINERAIS     = deco("deco_seaux_minerais",    0, 0, 1, 16, 15, 15);
    public static final net.minecraft.class_2248 DECO_STALAGMITES_CALCAIRES = deco("deco_stalagmites_calcaires",0,0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_TABOURET_MINEUR    = deco("deco_tabouret_mineur",    0, 0, 0, 16, 15, 16);
    public static final net.minecraft.class_2248 DECO_TONNEAU_CERCLES    = deco("deco_tonneau_cercles",    0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_TOUFFE_EVENTAIL_V2 = deco("deco_touffe_eventail_v2",0, 0, 0, 16, 16, 16);
    public static final net.minecraft.class_2248 DECO_VEINE_CHARBON      = deco("deco_veine_charbon",      0, 0, 1.5, 16, 16, 14.5);
    public static final net.minecraft.class_2248 DECO_VEINE_CUIVRE       = deco("deco_veine_cuivre",       0, 0, 1.5, 16, 16, 14.5);
    public static final net.minecraft.class_2248 DECO_VEINE_OR           = deco("deco_veine_or",            0, 0, 1.5, 16, 16, 14.5);

    /** Pose tous les décors en grille près de centre, sur un sol dégagé ; rend leur nombre. */
    public static int planche(net.minecraft.class_3218 w, net.minecraft.class_2338 centre) {
        var tous = toutes();
        // Side of the smallest square grid holding every deco: for the 70 blocks of toutes,
        // sqrt(70) ≈ 8.37 rounds up to 9, giving 9 columns and 8 rows, the last holding 7.
        int cote = (int) Math.ceil(Math.sqrt(tous.length));
        int pas = 3;
        // -cote*pas/2 uses integer division, so -27/2 truncates to -13; the grid starts 13 blocks
        // toward negative x and 4 toward positive z, and the centre block itself lies outside the
        // cleared area.
        var base = centre.method_10069(-cote * pas / 2, 0, 4);
        // Clears a square two blocks wider than the grid on each side, 31 by 31 for 9 columns,
        // setting field_28892 one below base and field_10124 in six layers from base up; this runs
        // on every call and overwrites whatever was there.
        for (int x = -2; x < cote * pas + 2; x++) for (int z = -2; z < cote * pas + 2; z++) {
            w.method_8501(base.method_10069(x, -1, z), net.minecraft.class_2246.field_28892.method_9564());
            for (int y = 0; y < 6; y++) w.method_8501(base.method_10069(x, y, z), net.minecraft.class_2246.field_10124.method_9564());
        }
        for (int i = 0; i < tous.length; i++) {
            // Row-major: i % cote picks the column and i / cote the row, pas blocks apart; the
            // last block, i = 69, lands at (18, 0, 21) from base, inside the cleared square.
            var q = base.method_10069((i % cote) * pas, 0, (i / cote) * pas);
            w.method_8501(q, tous[i].method_9564());
        }
        // The array length, not a count of placements that took effect.
        return tous.length;
    }

    /**
     * Any static access initialises the class and runs every deco call in the field initialisers;
     * since this body is empty, calling it does nothing but force that.
     */
    public static void init() {}   // déclenche l'enregistrement

    /**
     * Builds a new array on each call, so callers may change it; its order is planche's placement
     * order, and a field left out here is still registered but never placed.
     */
    public static net.minecraft.class_2248[] toutes() {
        return new net.minecraft.class_2248[] { DECO_AMBRE_FRACTURE, DECO_AMETHYSTE_COURONNE, DECO_APPLIQUE_GALERIE, DECO_ARCHE_VEGETALE, DECO_ARMOIRE_CASIERS, DECO_BANC_FORESTIER, DECO_BARRIERE_CHANTIER, DECO_BARRIERE_DROITE, DECO_BARRIERE_DROITE_0, DECO_BARRIERE_DROITE_1, DECO_BARRIERE_DROITE_2, DECO_BARRIERE_DROITE_3, DECO_BRANCHE_TOMBEE, DECO_BUCHES_RANGEES, DECO_BUREAU_CONTREMAITRE, DECO_CAISSE_CRISTAUX, DECO_CAISSES_PROVISIONS, DECO_CERF_VOLANT, DECO_CHAMPIGNONS_GROTTE, DECO_CHARIOT_MINERAIS, DECO_COFFRE_OUTILLAGE, DECO_CRISTAUX_AZUR, DECO_CRISTAUX_AZUR_EVENTAIL, DECO_CRISTAUX_ROSES, DECO_CRISTAUX_SUSPENDUS, DECO_EMERAUDE_MONOLITHE, DECO_ETABLI_OUTILS, DECO_ETAGERE_MINERAIS, DECO_ETAI_GALERIE, DECO_FLEURS_BLEUES, DECO_FLEURS_MAUVES, DECO_FOUGERE_BASSE, DECO_GALETS_MOUSSUS, DECO_GEODE_AMETHYSTE, DECO_HERBES_FINES, DECO_HIRONDELLE, DECO_ILOT_FLOTTANT, DECO_LANTERNE_SENTIER, DECO_LANTERNE_TABLE, DECO_LIT_CAMPEMENT, DECO_MARGUERITES, DECO_MONTGOLFIERE, DECO_MOUETTE, DECO_NUAGE_CUMULUS, DECO_NUAGE_ETIRE, DECO_NUAGE_ORAGE, DECO_PALAN_MURAL, DECO_PANNEAU_SENTIER, DECO_PAS_JAPONAIS, DECO_PASSERELLE_BOIS, DECO_PETITE_SOUCHE, DECO_PETITS_CHAMPIGNONS, DECO_PIN_BLEU, DECO_PIN_VERT, DECO_POUSSES_BUISSON, DECO_PUITS_VILLAGE, DECO_QUARTZ_AIGUILLES, DECO_RACINES_AFFLEURANTES, DECO_RAILS_ABANDONNES, DECO_RATELIER_PIOCHES, DECO_RESERVE_PLANCHES, DECO_SACS_CHARBON, DECO_SEAUX_MINERAIS, DECO_STALAGMITES_CALCAIRES, DECO_TABOURET_MINEUR, DECO_TONNEAU_CERCLES, DECO_TOUFFE_EVENTAIL_V2, DECO_VEINE_CHARBON, DECO_VEINE_CUIVRE, DECO_VEINE_OR };
    }
}
