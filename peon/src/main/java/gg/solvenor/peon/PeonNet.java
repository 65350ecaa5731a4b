/*
 * Defines the mod's network messages as records implementing class_8710. Each record has a static
 * ID built from the "peon" namespace and its own path, and a CODEC that writes its fields to a
 * class_9129 buffer in one order and reads them back in exactly that order. envoie is the send
 * path shown here: it asks Fabric's ServerPlayNetworking whether the player can receive the
 * record's channel, found through method_56479 and comp_2242, and sends only then. Records without
 * fields carry their meaning by ID alone. Records with arrays write a count first so the reader
 * can size them.
 */
package gg.solvenor.peon;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Réseau : paquets du mod. */
public final class PeonNet {
    /**
     * No instances are made; the class only groups the static helper and the nested records.
     */
    private PeonNet() {}

    /** Envoie le paquet au joueur, seulement si son client sait le recevoir. */
    public static void envoie(class_3222 p, class_8710 charge) {
        // The channel checked is the one the record reports through method_56479. A record whose
        // method_56479 returned another record's ID would be checked against the wrong channel.
        // When canSend reports false, for example for a client without this mod, the record is
        // dropped with no error and no retry.
        if (!ServerPlayNetworking.canSend(p, charge.method_56479().comp_2242())) {
            return;
        }
        // Reached only after the channel check passes. The record is handed to Fabric as is, and
        // its CODEC does the encoding.
        ServerPlayNetworking.send(p, charge);
    }

    /** Ouvre l'écran. */
    public record Open() implements class_8710 {
        /**
         * Path "open" under namespace "peon". Every record below uses a different path, which is
         * what lets the receiver tell the messages apart.
         */
        public static final class_8710.class_9154<Open> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "open"));
        /**
         * The writer emits nothing and the reader builds a fresh Open, so the message has an empty
         * body and its ID is the whole message.
         */
        public static final class_9139<class_9129, Open> CODEC =
                class_9139.method_56438((v, buf) -> {}, buf -> new Open());
        /**
         * Returning ID ties this record to its channel, and envoie uses that channel for canSend.
         */
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** État du mineur. */
    public record Sync(double cash, double totalEarned, long clicks, int[] shafts, double[] shaftOre,
                       int elevatorLvl, int warehouseLvl, double elevatorBuffer,
                       int prestige, int streak, int[] pickTier, int[] speedLvl,
                       int pioche, long boostFin, boolean kitPret, int style, long minePos)
            implements class_8710 {
        public static final class_8710.class_9154<Sync> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "sync"));
        /**
         * The writer and reader must list fields in the same order and with the same pairings.
         * method_52940 pairs with readDouble, method_10791 with method_10792, method_10804 with
         * method_10816, method_52974 with readLong and method_52964 with readBoolean. Changing one
         * side without the other shifts every later field.
         */
        public static final class_9139<class_9129, Sync> CODEC = class_9139.method_56438(
                (v, buf) -> {
                    buf.method_52940(v.cash);
                    buf.method_52940(v.totalEarned);
                    buf.method_10791(v.clicks);
                    // Only shafts.length is written. shaftOre, pickTier and speedLvl are sent
                    // without a count of their own, so all four arrays must have the same length.
                    // With three shafts the buffer holds 3, three shaft values and three ore
                    // doubles; three pick tiers and three speed levels come later.
                    buf.method_10804(v.shafts.length);
                    for (int s : v.shafts) buf.method_10804(s);
                    // This loop runs over shaftOre's own length. The reader takes exactly n
                    // doubles, so any other length would shift every field that follows.
                    for (double o : v.shaftOre) buf.method_52940(o);
                    buf.method_10804(v.elevatorLvl);
                    buf.method_10804(v.warehouseLvl);
                    // elevatorBuffer sits between the warehouse level and prestige; the reader
                    // takes it at the same spot as ebuf.
                    buf.method_52940(v.elevatorBuffer);
                    buf.method_10804(v.prestige);
                    buf.method_10804(v.streak);
                    // pickTier and speedLvl come after prestige and streak, not next to shafts,
                    // and the reader keeps the same placement.
                    for (int t : v.pickTier) buf.method_10804(t);
                    for (int t : v.speedLvl) buf.method_10804(t);
                    buf.method_10804(v.pioche);
                    // boostFin, and minePos further down, are longs written with method_52974 and
                    // read back with readLong.
                    buf.method_52974(v.boostFin);
                    buf.method_52964(v.kitPret);
                    buf.method_10804(v.style);
                    buf.method_52974(v.minePos);
                },
                buf -> {
                    // The reader rebuilds the record by position. Each read consumes the next
                    // field, so this sequence is the contract with the writer above.
                    double cash = buf.readDouble();
                    double total = buf.readDouble();
                    long clicks = buf.method_10792();
                    // n sets the size of all four per-shaft arrays. An n of zero gives four empty
                    // arrays, and reading goes straight on to the elevator level.
                    int n = buf.method_10816();
                    int[] shafts = new int[n];
                    for (int i = 0; i < n; i++) shafts[i] = buf.method_10816();
                    // ore is filled right after shafts, matching the writer's second loop.
                    double[] ore = new double[n];
                    for (int i = 0; i < n; i++) ore[i] = buf.readDouble();
                    int elev = buf.method_10816();
                    int ware = buf.method_10816();
                    double ebuf = buf.readDouble();
                    int prestige = buf.method_10816();
                    int streak = buf.method_10816();
                    // pick and speed reuse n instead of a count of their own, which is why the
                    // writer never sends their lengths.
                    int[] pick = new int[n];
                    int[] speed = new int[n];
                    for (int i = 0; i < n; i++) pick[i] = buf.method_10816();
                    for (int i = 0; i < n; i++) speed[i] = buf.method_10816();
                    int pioche = buf.method_10816();
                    long boostFin = buf.readLong();
                    boolean kitPret = buf.readBoolean();
                    int style = buf.method_10816();
                    long minePos = buf.readLong();
                    // Constructor arguments follow the record's component order. The locals only
                    // rename fields, for example total for totalEarned and ebuf for
                    // elevatorBuffer.
                    return new Sync(cash, total, clicks, shafts, ore, elev, ware, ebuf, prestige, streak, pick,
                            speed, pioche, boostFin, kitPret, style, minePos);
                });
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Action du mineur : un code d'opération et son argument. */
    public record Action(int op, int arg) implements class_8710 {
        public static final class_8710.class_9154<Action> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "action"));
        /**
         * op is written before arg, and both use the method_10804/method_10816 pair. Decoding
         * accepts any two ints; nothing here checks op against the constants below.
         */
        public static final class_9139<class_9129, Action> CODEC = class_9139.method_56438(
                (v, buf) -> { buf.method_10804(v.op); buf.method_10804(v.arg); },
                buf -> new Action(buf.method_10816(), buf.method_10816()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

        /**
         * Op codes run from 0 through 26 without gaps. These numbers themselves go on the wire, so
         * both sides must agree on them, and renumbering one would change the meaning of sends
         * already coded against it. What arg means depends on op and is not fixed here.
         */
        public static final int CLICK = 0, UP_SHAFT = 1, NEW_SHAFT = 2, UP_ELEVATOR = 3,
                UP_WAREHOUSE = 4, PRESTIGE = 5, UP_PICK = 6, UP_SPEED = 7, BUY_PIOCHE = 8,
                KIT = 9, BOOST = 10, BUY_CONSO = 11, BUY_STYLE = 12, SET_LANGUE = 13,
                GO_MINE = 14, GO_ALLEE = 15, TOP = 16, ATELIER = 17, TUTO_ECRAN = 18,
                TREUIL_MODE = 19, TREUIL_COLLIER = 20, TREUIL_DESCENDRE = 21, CONTRAT = 22,
                LOT = 23, AUTO_VENTE = 24, ASCENSEUR_ETAGE = 25, TRAIN = 26;
    }

    /** Flash d'écran d'une couleur donnée. */
    public record Flash(int couleur) implements class_8710 {
        public static final class_8710.class_9154<Flash> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "flash"));
        /**
         * The colour is written with method_53002 and read with readInt. This pairing differs from
         * the method_10804/method_10816 pair used for most ints here, so both sides must keep the
         * same choice.
         */
        public static final class_9139<class_9129, Flash> CODEC = class_9139.method_56438(
                (v, buf) -> buf.method_53002(v.couleur),
                buf -> new Flash(buf.readInt()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Ouvre l'écran de l'ouvrier d'une galerie. */
    public record OpenWorker(int gallery) implements class_8710 {
        public static final class_8710.class_9154<OpenWorker> ID = new class_8710.class_9154<>(
                class_2960.method_60655("peon", "open_worker"));
        /**
         * The gallery number is the only body. No range check happens at decode time.
         */
        public static final class_9139<class_9129, OpenWorker> CODEC = class_9139.method_56438(
                (v, buf) -> buf.method_10804(v.gallery),
                buf -> new OpenWorker(buf.method_10816()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Ouvre l'écran de langue. */
    public record OpenLangue() implements class_8710 {
        public static final class_8710.class_9154<OpenLangue> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "open_langue"));
        /**
         * Empty body, like Open; the ID alone asks for the language screen.
         */
        public static final class_9139<class_9129, OpenLangue> CODEC =
                class_9139.method_56438((v, buf) -> {}, buf -> new OpenLangue());
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Ouvre la fenêtre des ascenseurs. */
    public record OpenAscenseur() implements class_8710 {
        public static final class_8710.class_9154<OpenAscenseur> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "open_ascenseur"));
        /**
         * Empty body; the ID alone asks for the elevator window.
         */
        public static final class_9139<class_9129, OpenAscenseur> CODEC =
                class_9139.method_56438((v, buf) -> {}, buf -> new OpenAscenseur());
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Ouvre la boutique. */
    public record OpenShop() implements class_8710 {
        public static final class_8710.class_9154<OpenShop> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "open_shop"));
        /**
         * Empty body; the ID alone asks for the shop.
         */
        public static final class_9139<class_9129, OpenShop> CODEC =
                class_9139.method_56438((v, buf) -> {}, buf -> new OpenShop());
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Classement des plans. Tableaux parallèles. */
    public record Plots(int[] index, String[] noms, double[] totaux, int[] grades) implements class_8710 {
        public static final class_8710.class_9154<Plots> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "plots"));
        /**
         * The parallel arrays are written interleaved per entry: index, name, total and grade for
         * entry 0, then entry 1, and so on. Only index.length is sent, so noms, totaux and grades
         * must each have at least that many entries, or encoding throws
         * ArrayIndexOutOfBoundsException. Two plots give the count 2 followed by two groups of
         * four fields.
         */
        public static final class_9139<class_9129, Plots> CODEC = class_9139.method_56438(
                (v, buf) -> {
                    buf.method_10804(v.index.length);
                    for (int i = 0; i < v.index.length; i++) {
                        buf.method_10804(v.index[i]);
                        buf.method_10814(v.noms[i]);
                        buf.method_52940(v.totaux[i]);
                        buf.method_10804(v.grades[i]);
                    }
                },
                buf -> {
                    // n sizes all four arrays at once, so they come back with equal lengths
                    // whatever lengths the sender had.
                    int n = buf.method_10816();
                    int[] idx = new int[n]; String[] noms = new String[n];
                    double[] tot = new double[n]; int[] gr = new int[n];
                    // Reading mirrors the writer's per-entry order, filling all four arrays at
                    // position i before moving on to i + 1.
                    for (int i = 0; i < n; i++) {
                        idx[i] = buf.method_10816(); noms[i] = buf.method_10800(24);
                        tot[i] = buf.readDouble(); gr[i] = buf.method_10816();
                    }
                    return new Plots(idx, noms, tot, gr);
                });
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Bulle de parole : nom, rôle, clé de traduction, durée en ticks et teinte. */
    public record Parole(String nom, String role, String cle, int ticks, int teinte) implements class_8710 {
        public static final class_8710.class_9154<Parole> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "parole"));
        /**
         * The three strings go first through method_10814, then ticks through method_10804 and
         * teinte through method_53002. The reader passes 32, 32 and 96 to method_10800 for nom,
         * role and cle. It then uses method_10816 and readInt, evaluated left to right in the
         * constructor call.
         */
        public static final class_9139<class_9129, Parole> CODEC = class_9139.method_56438(
                (v, buf) -> {
                    buf.method_10814(v.nom); buf.method_10814(v.role); buf.method_10814(v.cle);
                    buf.method_10804(v.ticks); buf.method_53002(v.teinte);
                },
                buf -> new Parole(buf.method_10800(32), buf.method_10800(32), buf.method_10800(96),
                        buf.method_10816(), buf.readInt()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Avis à l'écran : un genre, un titre et un sous-titre, chacun en clé et argument. */
    public record Avis(int genre, String titreCle, String titreArg,
                       String sousCle, String sousArg) implements class_8710 {
        public static final class_8710.class_9154<Avis> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "avis"));
        /**
         * genre comes first, then four strings in this order: title key, title argument, subtitle
         * key, subtitle argument. Each is read through method_10800 with 96. Left-to-right
         * argument evaluation keeps the reads in written order.
         */
        public static final class_9139<class_9129, Avis> CODEC = class_9139.method_56438(
                (v, buf) -> {
                    buf.method_10804(v.genre); buf.method_10814(v.titreCle); buf.method_10814(v.titreArg);
                    buf.method_10814(v.sousCle); buf.method_10814(v.sousArg);
                },
                buf -> new Avis(buf.method_10816(), buf.method_10800(96), buf.method_10800(96),
                        buf.method_10800(96), buf.method_10800(96)));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Ouvre l'écran du treuil. */
    public record OuvreTreuil() implements class_8710 {
        public static final class_8710.class_9154<OuvreTreuil> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "ouvre_treuil"));
        /**
         * Empty body; the ID alone asks for the winch screen.
         */
        public static final class_9139<class_9129, OuvreTreuil> CODEC =
                class_9139.method_56438((v, buf) -> {}, buf -> new OuvreTreuil());
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Ouvre l'écran du train, avec un nombre de secondes. */
    public record OuvreTrain(int secondes) implements class_8710 {
        public static final class_8710.class_9154<OuvreTrain> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "ouvre_train"));
        /**
         * The seconds value is the whole body, sent through the method_10804/method_10816 pair.
         */
        public static final class_9139<class_9129, OuvreTrain> CODEC = class_9139.method_56438(
                (v, buf) -> buf.method_10804(v.secondes),
                buf -> new OuvreTrain(buf.method_10816()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Ouvre l'écran d'un responsable. */
    public record OuvreResponsable(int quel) implements class_8710 {
        public static final class_8710.class_9154<OuvreResponsable> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "ouvre_responsable"));
        /**
         * quel picks which manager screen to open; any int decodes.
         */
        public static final class_9139<class_9129, OuvreResponsable> CODEC = class_9139.method_56438(
                (v, buf) -> buf.method_10804(v.quel),
                buf -> new OuvreResponsable(buf.method_10816()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** État du treuil : son mode, sa fin, et quand il sera prêt. */
    public record Treuil(int mode, long fin, long pret) implements class_8710 {
        public static final class_8710.class_9154<Treuil> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "treuil"));
        /**
         * mode comes first, then fin, then pret. fin and pret share the same long encoding, so
         * swapping them on one side would exchange their values without any decoding error.
         */
        public static final class_9139<class_9129, Treuil> CODEC = class_9139.method_56438(
                (v, buf) -> { buf.method_10804(v.mode); buf.method_52974(v.fin); buf.method_52974(v.pret); },
                buf -> new Treuil(buf.method_10816(), buf.readLong(), buf.readLong()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** État de la compagnie : formes, faits, buts, récompenses prises, points et prime. */
    public record Compagnie(int[] formes, int[] faits, int[] buts, boolean[] pris, long points, double prime)
            implements class_8710 {
        public static final class_8710.class_9154<Compagnie> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "compagnie"));
        /**
         * The three int arrays go through method_10806 and come back through method_10787. The
         * writer adds no separate count for them, so their lengths travel with that pair. The
         * boolean array has no such pair here, so it gets an explicit count through method_10804
         * and then one method_52964 per entry. points and prime come last.
         */
        public static final class_9139<class_9129, Compagnie> CODEC = class_9139.method_56438(
                (v, buf) -> {
                    buf.method_10806(v.formes); buf.method_10806(v.faits); buf.method_10806(v.buts);
                    buf.method_10804(v.pris.length);
                    for (boolean b : v.pris) buf.method_52964(b);
                    buf.method_52974(v.points); buf.method_52940(v.prime);
                },
                buf -> {
                    int[] formes = buf.method_10787(); int[] faits = buf.method_10787();
                    // The boolean count is read only after the three int arrays, matching the
                    // writer.
                    int[] buts = buf.method_10787(); int n = buf.method_10816();
                    boolean[] pris = new boolean[n];
                    for (int i = 0; i < n; i++) pris[i] = buf.readBoolean();
                    // Arguments are evaluated left to right, so readLong takes points before
                    // readDouble takes prime, matching the writer's order.
                    return new Compagnie(formes, faits, buts, pris, buf.readLong(), buf.readDouble());
                });
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Les quêtes : buts, faits, objectifs, raretés, et un total. */
    public record Quetes(int[] buts, int[] faits, int[] objectifs, int[] raretes, int total)
            implements class_8710 {
        public static final class_8710.class_9154<Quetes> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "quetes"));
        /**
         * Four int arrays through method_10806, then total through method_10804. The reader's
         * method_10787 calls run left to right, so buts, faits, objectifs and raretes come back in
         * written order.
         */
        public static final class_9139<class_9129, Quetes> CODEC = class_9139.method_56438(
                (v, buf) -> {
                    buf.method_10806(v.buts); buf.method_10806(v.faits);
                    buf.method_10806(v.objectifs); buf.method_10806(v.raretes); buf.method_10804(v.total);
                },
                buf -> new Quetes(buf.method_10787(), buf.method_10787(),
                        buf.method_10787(), buf.method_10787(), buf.method_10816()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Confort du mineur : lot et auto-vente. */
    public record Confort(int lot, int autoVente) implements class_8710 {
        public static final class_8710.class_9154<Confort> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "confort"));
        /**
         * Two ints, lot then autoVente, in the record's component order.
         */
        public static final class_9139<class_9129, Confort> CODEC = class_9139.method_56438(
                (v, buf) -> { buf.method_10804(v.lot); buf.method_10804(v.autoVente); },
                buf -> new Confort(buf.method_10816(), buf.method_10816()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Coffre : trois textes et une bourse. */
    public record Coffre(String lot1, String lot2, String outil, double bourse) implements class_8710 {
        public static final class_8710.class_9154<Coffre> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "coffre"));
        /**
         * Each of the three strings is written with method_10788 and 48 and read with method_10800
         * and 48, the same value on both sides. bourse follows as a double.
         */
        public static final class_9139<class_9129, Coffre> CODEC = class_9139.method_56438(
                (v, buf) -> {
                    buf.method_10788(v.lot1, 48); buf.method_10788(v.lot2, 48); buf.method_10788(v.outil, 48);
                    buf.method_52940(v.bourse);
                },
                buf -> new Coffre(buf.method_10800(48), buf.method_10800(48), buf.method_10800(48), buf.readDouble()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Geste sur une ligne de butin : vendre, tout vendre, utiliser, ouvrir. */
    public record ActionButin(int op, String id) implements class_8710 {
        public static final class_8710.class_9154<ActionButin> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "action_butin"));
        /**
         * op first, then id with 48 on both sides. Any int decodes as op, including values outside
         * the constants below.
         */
        public static final class_9139<class_9129, ActionButin> CODEC = class_9139.method_56438(
                (v, buf) -> { buf.method_10804(v.op); buf.method_10788(v.id, 48); },
                buf -> new ActionButin(buf.method_10816(), buf.method_10800(48)));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
        /**
         * Butin-line operations numbered 0 to 3, sent as the raw op value.
         */
        public static final int VENDRE = 0, VENDRE_TOUT = 1, UTILISER = 2, OUVRIR = 3;
    }

    /** Ticket : un texte de 256 caractères au plus. */
    public record Ticket(String texte) implements class_8710 {
        public static final class_8710.class_9154<Ticket> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "ticket"));
        /**
         * 256 is passed on both sides, matching the limit the record's comment states.
         */
        public static final class_9139<class_9129, Ticket> CODEC = class_9139.method_56438(
                (v, buf) -> buf.method_10788(v.texte, 256),
                buf -> new Ticket(buf.method_10800(256)));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Le butin : ids, quantités, valeurs, et le nombre de coffres. */
    public record Butin(String[] ids, int[] n, double[] valeur, int coffres) implements class_8710 {
        public static final class_8710.class_9154<Butin> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "butin"));
        /**
         * The count comes from ids.length. n and valeur are indexed in the same loop, so each must
         * have at least that many entries. coffres is written after the loop. Two ids give the
         * count 2, then (id, quantity, value) twice, then coffres.
         */
        public static final class_9139<class_9129, Butin> CODEC = class_9139.method_56438(
                (v, buf) -> {
                    buf.method_10804(v.ids.length);
                    for (int i = 0; i < v.ids.length; i++) {
                        buf.method_10788(v.ids[i], 48); buf.method_10804(v.n[i]); buf.method_52940(v.valeur[i]);
                    }
                    buf.method_10804(v.coffres);
                },
                buf -> {
                    // k sizes all three arrays, so they return with equal lengths.
                    int k = buf.method_10816();
                    String[] ids = new String[k]; int[] n = new int[k]; double[] val = new double[k];
                    for (int i = 0; i < k; i++) {
                        ids[i] = buf.method_10800(48); n[i] = buf.method_10816(); val[i] = buf.readDouble();
                    }
                    // This method_10816 runs only after the loop has consumed all k entries, so it
                    // reads coffres, the last field written.
                    return new Butin(ids, n, val, buf.method_10816());
                });
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Table d'équipe sous forme de texte. */
    public record Equipe(String table) implements class_8710 {
        public static final class_8710.class_9154<Equipe> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "equipe"));
        /**
         * The whole team table travels as one string, with 32767 passed on both sides.
         */
        public static final class_9139<class_9129, Equipe> CODEC = class_9139.method_56438(
                (v, buf) -> buf.method_10788(v.table, 32767),
                buf -> new Equipe(buf.method_10800(32767)));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Ouvre l'écran de la coupe. */
    public record OuvreCoupe() implements class_8710 {
        public static final class_8710.class_9154<OuvreCoupe> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "ouvre_coupe"));
        /**
         * Empty body; the ID alone asks for the cup screen.
         */
        public static final class_9139<class_9129, OuvreCoupe> CODEC =
                class_9139.method_56438((v, buf) -> {}, buf -> new OuvreCoupe());
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** L'état du tuto : étape, avancement, combien, et cible. */
    public record Tuto(int etape, int fait, int combien, long cible) implements class_8710 {
        public static final class_8710.class_9154<Tuto> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "tuto"));
        /**
         * etape, fait and combien go through the method_10804/method_10816 pair, then cible as a
         * long. The constructor's left-to-right reads keep that order.
         */
        public static final class_9139<class_9129, Tuto> CODEC = class_9139.method_56438(
                (v, buf) -> {
                    buf.method_10804(v.etape); buf.method_10804(v.fait);
                    buf.method_10804(v.combien); buf.method_52974(v.cible);
                },
                buf -> new Tuto(buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.readLong()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Révélation : une clé, le nom d'avant, le nom d'après, et si elle est bridée. */
    public record Revelation(String cle, String avant, String apres, boolean bride)
            implements class_8710 {
        public static final class_8710.class_9154<Revelation> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "revelation"));
        /**
         * The three strings are written with method_10814 and read with the argument-less
         * method_19772. bride follows as a boolean.
         */
        public static final class_9139<class_9129, Revelation> CODEC = class_9139.method_56438(
                (v, buf) -> {
                    buf.method_10814(v.cle); buf.method_10814(v.avant); buf.method_10814(v.apres);
                    buf.method_52964(v.bride);
                },
                buf -> new Revelation(buf.method_19772(), buf.method_19772(), buf.method_19772(), buf.readBoolean()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Niveaux de l'atelier. */
    public record Atelier(int[] niveaux) implements class_8710 {
        public static final class_8710.class_9154<Atelier> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "atelier"));
        /**
         * The whole body is one int array through the method_10806/method_10787 pair, so its
         * length travels with it.
         */
        public static final class_9139<class_9129, Atelier> CODEC = class_9139.method_56438(
                (v, buf) -> buf.method_10806(v.niveaux),
                buf -> new Atelier(buf.method_10787()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Filon : palier, cumul, objectif, et si c'est fait. */
    public record Filon(int tier, double cumul, double objectif, boolean fait) implements class_8710 {
        public static final class_8710.class_9154<Filon> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "filon"));
        /**
         * tier, cumul, objectif and fait, in record order. The two doubles share an encoding, so
         * their order must match exactly on both sides.
         */
        public static final class_9139<class_9129, Filon> CODEC = class_9139.method_56438(
                (v, buf) -> { buf.method_10804(v.tier); buf.method_52940(v.cumul);
                    buf.method_52940(v.objectif); buf.method_52964(v.fait); },
                buf -> new Filon(buf.method_10816(), buf.readDouble(), buf.readDouble(), buf.readBoolean()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Choc d'une force donnée. */
    public record Choc(float force) implements class_8710 {
        public static final class_8710.class_9154<Choc> ID =
                new class_8710.class_9154<>(class_2960.method_60655("peon", "choc"));
        /**
         * The force is written with method_52941 and read with readFloat, keeping float precision
         * instead of widening to double.
         */
        public static final class_9139<class_9129, Choc> CODEC = class_9139.method_56438(
                (v, buf) -> buf.method_52941(v.force),
                buf -> new Choc(buf.readFloat()));
        /**
         * Like every record here, Choc returns its own ID, which envoie uses to check the
         * receiving channel.
         */
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}
