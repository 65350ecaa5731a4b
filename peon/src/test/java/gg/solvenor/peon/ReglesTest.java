/*
 * Unit tests run inside the test JVM against Peon's classes directly: team role permissions and
 * their wildcard matching, the numbering and placement of plots, a save and reload of PeonState
 * with its pruning of idle mines, and PeonGarde's per-player limits on action packets and tickets.
 */
package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_5455;
import net.minecraft.class_8791;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: team rights, plot numbering, what the saved state keeps and forgets, the guard. */
class ReglesTest {

    @Test
    void lesDroitsDesRoles() {
        assertTrue(PeonEquipe.Role.ADMIN.accorde("peon.command.aide"));
        assertFalse(PeonEquipe.Role.ADMIN.accorde("peon.equipe.proprio"));
        assertFalse(PeonEquipe.Role.DEV.accorde("peon.equipe"));
        // Permission names match regardless of case.
        assertTrue(PeonEquipe.Role.GUIDE.accorde("PEON.COMMAND.AIDE"));
        assertFalse(PeonEquipe.Role.MODO.accorde("peon.command.aide"));
        // The wildcard "peon.*" covers the bare prefix "peon" but not a longer word that merely
        // starts with it.
        assertTrue(PeonEquipe.colle("peon.*", "peon") && !PeonEquipe.colle("peon.*", "peonx"));
        // parId takes an id written in mixed case.
        assertEquals(PeonEquipe.Role.BATISSEUR, PeonEquipe.Role.parId("Batisseur"));
    }

    @Test
    void laPlusPetiteParcelleLibre() {
        PeonState st = new PeonState();
        UUID a = UUID.randomUUID(), b = UUID.randomUUID(), c = UUID.randomUUID();
        // assign hands out the smallest free number: a gets 0, then b gets 1.
        assertEquals(0, PeonPlots.assign(st, a));
        assertEquals(1, PeonPlots.assign(st, b));
        // A plot of -1 frees number 0 for c, while b, already holding 1, keeps it on a second
        // call.
        st.of(a).plot = -1;
        assertEquals(0, PeonPlots.assign(st, c));
        assertEquals(1, PeonPlots.assign(st, b));
        assertEquals(43, PeonPlots.origin(5).method_10263());
        assertEquals(144, PeonPlots.origin(5).method_10260());
    }

    @Test
    void lEtatSauveEtCeQuIlOublie() throws Exception {
        PeonState st = new PeonState();
        UUID joue = UUID.randomUUID(), vide = UUID.randomUUID(), present = UUID.randomUUID(), achete = UUID.randomUUID();
        st.of(joue).clicks = 3;
        st.of(joue).cash = 1234.5;
        st.of(joue).contratPris[1] = true;
        st.of(vide).cash = 900;
        st.of(present);
        st.of(achete).warehouseLvl = 2;
        st.alleeBatie = 4;
        st.botsEffaces = 1;
        Path f = Files.createTempDirectory("etat").resolve("peon_mines.dat");
        // method_75 writes the state into a compound, which is saved to the file and read back by
        // fromNbt.
        st.method_75(new class_2487(), class_5455.STATIQUES).sauver(f);
        PeonState lu = PeonState.fromNbt(class_2487.charger(f), class_5455.STATIQUES);
        assertEquals(1234.5, lu.of(joue).cash);
        assertTrue(lu.of(joue).contratPris[1] && !lu.of(joue).contratPris[0]);
        assertEquals(4, lu.alleeBatie);
        assertEquals(1, lu.botsEffaces);
        // A fresh state starts at 0, so the 4 above came from the file.
        assertEquals(0, new PeonState().alleeBatie);
        // Only vide is forgotten: cash alone is not play, while clicks, presence in the set or a
        // warehouse level keep a mine.
        assertEquals(1, lu.oublieLesVides(Set.of(present)));
        assertEquals(Set.of(joue, present, achete), lu.mines.keySet());
    }

    @Test
    void laGardeCompteLesFautes() {
        MinecraftServer server = new MinecraftServer();
        class_3222 p = new class_3222(server, server.method_30002(), new GameProfile(UUID.randomUUID(), "Zed"), class_8791.method_53821());
        // Thirty action packets pass; the 31st is refused.
        for (int i = 0; i < 30; i++) assertTrue(PeonGarde.passe(p, "action"));
        assertFalse(PeonGarde.passe(p, "action"));
        // A second ticket right after the first is refused.
        assertTrue(PeonGarde.ticket(p));
        assertFalse(PeonGarde.ticket(p));
    }
}
