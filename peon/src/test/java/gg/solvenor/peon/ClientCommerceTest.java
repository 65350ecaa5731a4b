package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * What Dev does from Peon's screens reaches the server and comes back: a tool used and a chest opened from the loot
 * bag, a pickaxe bought from the vendor's shop, a language chosen, a ticket sent and read by a staff member.
 */
class ClientCommerceTest {

    @Test
    void butinBoutiqueLangueEtTicket() throws Exception {
        String[] e = Partie.jouer(Partie.dossier(), "press escape", "join Bob", "/peon equipe set Bob guide",
                "as Dev /peon butin plan 1", "as Dev /peon butin cle 1",
                // a new shaft brings a chest; the bag's first item is the plan (a level of elevator), then the chest opens with the key
                "press c", "wait 0.2", "click 280 251", "press escape", "tick 10",
                "press b", "wait 0.2", "click 120 90", "tick 10", "hud", "click 440 195", "wait 0.2", "screen", "press escape",
                "press b", "wait 0.2", "screen", "press escape",
                // the vendor (plot 0's, at -24.5 64 -4.5): the pickaxes, the next one bought
                "move Dev -26 64 -4.5", "use Dev Vendeur", "wait 0.2", "screen", "click 486 83", "wait 0.2", "click 300 310", "tick 10",
                "screen", "press escape",
                "as Dev /langue", "wait 0.2", "screen", "click 190 80",
                // the pause menu's ticket button, then Enter sends what was typed
                "press escape", "wait 0.2", "click 450 203", "wait 0.2", "screen", "type la cage est bloquee", "key 257")
                .split("> (screen|hud)");
        assertTrue(e[1].contains("Ascenseur au niveau 2 !"), e[1]);
        assertTrue(e[2].contains("PeonCoffreScreen \"Coffre\""), e[2]);
        // the key is spent: the lots hold 3 at least, so the one tool held once is the chest's own (which may be a key)
        assertTrue(e[3].contains("PeonButinScreen") && e[3].split(" x1\n  @\\d+,\\d+ Outil", -1).length == 2
                && !e[3].matches("(?s).* x2\n  @\\d+,\\d+ Outil.*"), e[3]);
        // what the server answers prints while the line that sent it runs, before the next screen
        assertTrue(e[4].contains("PeonShopScreen \"Boutique\"") && e[4].contains("[Dev] Nouvelle pioche"), e[4]);
        assertTrue(e[5].contains("Rang 2 sur 40") && e[5].contains("Pioche de charbon brut"), e[5]);
        assertTrue(e[6].contains("PeonLangueScreen \"Langue\"") && e[6].contains("[Dev] ⇄ Langue : en"), e[6]);
        assertTrue(e[7].contains("PeonTicketScreen \"Ticket\"") && e[7].contains("[ticket] Dev : la cage est bloquee")
                && e[7].contains("[Bob] ✉ Dev : la cage est bloquee"), e[7]);
    }
}
