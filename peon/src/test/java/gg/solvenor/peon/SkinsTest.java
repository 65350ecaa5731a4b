package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import host.services.ProfileService;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.class_8791;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** Skins from the profile service (the stand-in on this machine): PeonSkins' five at start, a known name's at join. */
class SkinsTest {

    @Test
    void lesSkinsViennentDuServiceDeProfils() throws Exception {
        ProfileService service = new ProfileService(0, List.of("Bob", "Notch", "jeb_", "Dinnerbone", "Grumm", "MHF_Steve"));
        try {
            String out = Partie.jouer("http://127.0.0.1:" + service.port(), Partie.dossier(),
                    "wait 0.5", "join Zed", "wait 0.5", "/eyes liste", "join Bob", "wait 0.5", "/eyes liste", "wait 0.5", "/eyes liste",
                    "wait 0.5", "/eyes liste");
            assertTrue(out.contains("[Peon] 5 skins charges"), out);
            // a player given a skin is shown again to the clients (player_info_remove, then _update): Bob, not Zed
            // (every join adds its player to the lists with an update); the list shows the 20 busiest channels, so the
            // remove is looked for while its rate, measured once a second, is not yet back to 0
            int bob = out.indexOf("> join Bob");
            assertFalse(out.substring(0, bob).contains("minecraft:player_info_remove"), out);
            assertTrue(out.indexOf("minecraft:player_info_remove", bob) > 0, out);
        } finally {
            service.stop();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void unEchecEstRetenteApresLeDelai() throws Exception {
        System.setProperty("peon.mojang.api", "http://127.0.0.1:9");
        MinecraftServer server = new MinecraftServer();
        class_3222 p = new class_3222(server, server.method_30002(), new GameProfile(UUID.randomUUID(), "Zed"), class_8791.method_53821());
        Field f = PeonSkinPremium.class.getDeclaredField("ECHECS");
        f.setAccessible(true);
        Map<String, Long> echecs = (Map<String, Long>) f.get(null);
        PeonSkinPremium.habiller(p);
        for (int i = 0; i < 100 && !echecs.containsKey("zed"); i++) Thread.sleep(50);
        assertTrue(echecs.containsKey("zed"));
        ProfileService service = new ProfileService(0, List.of("Zed"));
        try {
            System.setProperty("peon.mojang.api", "http://127.0.0.1:" + service.port());
            System.setProperty("peon.mojang.session", "http://127.0.0.1:" + service.port());
            // the failure is an hour old: the next call asks again, and a later one finds the skin
            echecs.computeIfPresent("zed", (k, t) -> t - 3_600_001L);
            for (int i = 0; i < 100 && !p.method_7334().getProperties().containsKey("textures"); i++) {
                PeonSkinPremium.habiller(p);
                Thread.sleep(50);
            }
            assertTrue(p.method_7334().getProperties().containsKey("textures"));
        } finally {
            service.stop();
        }
    }
}
