package gg.solvenor.peon;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Les tickets d'aide : le texte envoyé par l'écran du ticket part au journal du serveur et à
 * l'équipe qui répond à l'aide. Un ticket toutes les 30 secondes au plus, sinon c'est une faute.
 */
public final class PeonTickets {
    private static final Logger LOG = LoggerFactory.getLogger("peon-tickets");

    /** Le droit de ceux qui répondent à l'aide. */
    static final String AIDE = "peon.command.aide";

    private PeonTickets() {}

    public static void init() {
        PayloadTypeRegistry.playC2S().register(PeonNet.Ticket.ID, PeonNet.Ticket.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(PeonNet.Ticket.ID, (payload, ctx) -> recoit(ctx.player(), payload.texte()));
    }

    /** Un ticket arrive : la garde d'abord, puis le journal et l'équipe d'aide en ligne. */
    static void recoit(class_3222 p, String texte) {
        String t = texte.strip();
        if (t.isEmpty()) return;
        if (!PeonGarde.ticket(p)) {
            PeonSons.refus(p);
            return;
        }
        String nom = p.method_7334().getName();
        LOG.info("[ticket] {} : {}", nom, t);
        class_2561 ligne = class_2561.method_43470("✉ " + nom + " : ").method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470(t).method_27692(class_124.field_1068));
        for (class_3222 s : p.field_13995.method_3760().method_14571())
            if (!PeonNpcs.isNpc(s.method_5667()) && PeonPerms.peut(s, AIDE)) s.method_7353(ligne, false);
        PeonSons.reglage(p);
    }
}
