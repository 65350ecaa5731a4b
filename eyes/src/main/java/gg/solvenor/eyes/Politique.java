package gg.solvenor.eyes;

/**
 * Politique de reception propre a une charge utile : ecran requis, dialogue necessaire, portee,
 * rafale, cooldown, operateur impose et gain maximal par minute. Champs numeriques, lus et ecrits
 * par cle via {@link #get}/{@link #set}.
 * <p>0 = pas de contrainte sur ce champ. Serialise en {@code int[7]}.
 */
public final class Politique {
    /** Ordre d'affichage et cles de serialisation. */
    public static final String[] CHAMPS = {"ecranRequis", "dialogueS", "porteeBlocs", "rafaleMax",
                                           "cooldownMs", "opRequis", "gainMaxParMin"};

    public int ecranRequis, dialogueS, porteeBlocs, rafaleMax, cooldownMs, opRequis, gainMaxParMin;

    public Politique() {}

    public Politique(int[] v) { set(v); }

    public int[] valeurs() {
        // The order must match CHAMPS and the indices read by set(int[]), or a round trip moves
        // values between fields.
        return new int[]{ecranRequis, dialogueS, porteeBlocs, rafaleMax, cooldownMs, opRequis, gainMaxParMin};
    }

    /** Depuis le tableau serialise ; un tableau nul ou trop court ne change rien. */
    public void set(int[] v) {
        // Arrays longer than seven are accepted and the extra entries are ignored.
        if (v == null || v.length < 7) return;
        ecranRequis = v[0]; dialogueS = v[1]; porteeBlocs = v[2]; rafaleMax = v[3];
        cooldownMs = v[4]; opRequis = v[5]; gainMaxParMin = v[6];
    }

    /** Par cle ({@link #CHAMPS}) ; inconnu -> 0. */
    public int get(String champ) {
        // A null key throws NullPointerException here, since a switch on a null String throws.
        return switch (champ) {
            case "ecranRequis" -> ecranRequis;
            case "dialogueS" -> dialogueS;
            case "porteeBlocs" -> porteeBlocs;
            case "rafaleMax" -> rafaleMax;
            case "cooldownMs" -> cooldownMs;
            case "opRequis" -> opRequis;
            case "gainMaxParMin" -> gainMaxParMin;
            default -> 0;
        };
    }

    /** Setteur par cle : valeur ramenee a 0 au minimum et bornee a un plafond par champ. */
    public void set(String champ, int v) {
        // Negatives become 0 before the ceiling applies, so set("dialogueS", 900) stores 600 and
        // set("rafaleMax", -5) stores 0. ecranRequis and opRequis end up as 0/1 flags.
        v = Math.max(0, v);
        switch (champ) {
            case "ecranRequis" -> ecranRequis = Math.min(1, v);
            case "dialogueS" -> dialogueS = Math.min(600, v);
            case "porteeBlocs" -> porteeBlocs = Math.min(64, v);
            case "rafaleMax" -> rafaleMax = Math.min(100, v);
            case "cooldownMs" -> cooldownMs = Math.min(60_000, v);
            case "opRequis" -> opRequis = Math.min(1, v);
            case "gainMaxParMin" -> gainMaxParMin = Math.min(100_000, v);
            // Unknown keys are silently ignored, leaving every field as it was.
            default -> {}
        }
    }

    /** Vrai si aucun champ n'est regle. */
    public boolean vide() {
        for (int v : valeurs()) if (v != 0) return false;
        return true;
    }

    /** Politique stricte : ecran requis, dialogue de 30 s, rafale de 3, cooldown de 250 ms, gain de 256. */
    public static Politique stricte() {
        // Fields are written directly, without the ceilings of set(String, int). porteeBlocs and
        // opRequis stay 0, so they are unconstrained.
        Politique p = new Politique();
        p.ecranRequis = 1;
        p.dialogueS = 30;
        p.rafaleMax = 3;
        p.cooldownMs = 250;
        p.gainMaxParMin = 256;
        return p;
    }
}
