package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.services.TranslationService;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** /langue with the translation engine (the stand-in on this machine): the test line translated, the language changed, then the engine down. */
class LangueTest {

    @Test
    void laLigneTestSeTraduitPuisLeMoteurManque() throws Exception {
        TranslationService service = new TranslationService(0);
        Path dir = Partie.dossier();
        Files.createDirectories(dir.resolve("config/peon"));
        Files.writeString(dir.resolve("config/peon/traduction.json"), "{\"url\": \"http://127.0.0.1:" + service.port() + "\"}");
        String out;
        try {
            out = Partie.jouer(dir, "wait 0.5", "join Bob", "as Bob /langue test bonjour", "wait 1.2", "as Bob /langue es",
                    "as Bob /langue test bonjour", "wait 0.5", "as Bob /langue off", "as Bob /langue test bonjour");
        } finally {
            service.stop();
        }
        // Bob's client reads en_us; the engine marks what it translates with the target language
        assertTrue(out.contains("test › [en] bonjour") && out.contains("[Bob] Traduction en en : "), out);
        assertTrue(out.contains("[Bob] ⇄ Langue : es") && out.contains("test › [es] bonjour"), out);
        String coupe = out.substring(out.indexOf("> as Bob /langue off"));
        assertTrue(coupe.contains("[Bob] ⇄ Traduction coupée") && !coupe.contains("test ›"), out);
        String panne = Partie.jouer(dir, "join Bob", "as Bob /langue auto", "as Bob /langue test");
        assertTrue(panne.substring(panne.indexOf("> as Bob /langue test")).contains("La traduction est indisponible pour l'instant."), panne);
    }
}
