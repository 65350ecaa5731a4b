package gg.solvenor.eyes;

/** Une anomalie observee sur un joueur. */
public record Incident(long temps, String joueur, String genre, String cle, String detail) {

    /**
     * The genre field holds one of these codes; their text is English, unlike the constant names,
     * so match on the value.
     */
    public static final String REJET = "DROP";
    public static final String LIMITE = "RATELIMIT";
    public static final String ERREUR = "EXCEPTION";
    public static final String DECODAGE = "DECODE";
    public static final String INCONNU = "UNKNOWN";
    public static final String FUSIBLE = "BREAKER";
    public static final String GLITCH = "GLITCH";
    public static final String POLITIQUE = "POLICY";
    /** Un gain de stock suspect. */
    public static final String GAIN = "GAIN";
    /** Un joueur expulse. */
    public static final String EXPULSION = "KICK";
}
