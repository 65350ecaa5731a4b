/*
 * Runs scripted games through Partie.jouer and checks the returned transcript, which holds both
 * server answers and chat lines tagged with the player who saw them. The first test has Dev, who
 * may run everything, use many /peon sub-commands in turn and looks for each answer. The second
 * has Bob try restricted commands before, during and after Dev gives him the builder role, and
 * counts his refusals.
 */
package gg.solvenor.peon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** /peon and its sub-commands: what each answers, and who may run them (vanilla level, or a Peon team role). */
class CommandesTest {

    @Test
    void chaqueSousCommandeRepond() throws Exception {
        // The 371 ticks come first so that the one-time flattening of unused plots is over before
        // Bob joins.
        String out = Partie.jouer(Partie.dossier(), "tick 371", "join Bob",
                "as Dev /peon rebuild", "as Dev /peon mine", "where Dev", "as Dev /peon nettoyer", "as Dev /peon reperereset",
                "as Dev /peon tuto 3", "as Dev /peon friche 2", "as Dev /peon quete 1", "as Dev /peon butin dynamite 3",
                "as Dev /peon parcelle rebatir Bob", "as Dev /peon parcelle aller Bob", "as Dev /peon decor",
                "as Dev /peon set Bob 5000", "as Dev /peon give Bob 100", "as Dev /peon cle Bob 1 2", "as Dev /peon top",
                "as Dev /peon kit", "as Dev /peon allee", "where Dev", "as Dev /peon visiter Bob", "as Dev /peon visiter Zed",
                "as Dev /peon parcelle liberer Bob", "join Bob", "as Dev /peon reset Bob");
        assertTrue(out.contains("[Dev] Ta mine est reconstruite."), out);
        // This position comes from the first "where Dev", which follows /peon mine.
        assertTrue(out.contains("Dev in peon:carriere at -42.50 64.00 24.50"), out);
        assertTrue(out.contains("objets ramassés."), out);
        assertTrue(out.contains("[Dev] friche 2"), out);
        assertTrue(out.contains("[Dev] parchemin deroule (rarete 1)"), out);
        assertTrue(out.contains("[Dev] sac : +3 dynamite"), out);
        assertTrue(out.contains("[Dev] Bob : parcelle 2 rebatie") && out.contains("[Dev] parcelle 2 de Bob"), out);
        assertTrue(out.contains("[Dev] decor repose pour 1 parcelles"), out);
        assertTrue(out.contains("[Dev] Bob : caisse = 5K") && out.contains("[Dev] +100 -> Bob"), out);
        assertTrue(out.contains("[Dev] 2 x cle_cuivre -> Bob"), out);
        // The top list must show rank 1 and then rank 2, each followed by a one-word name.
        assertTrue(out.matches("(?s).*\\[Dev\\]    1\\. \\w+ .*\\[Dev\\]    2\\. \\w+ .*"), out);
        // The second "where Dev" comes after /peon kit and /peon allee, so 0.50 64 0.50 is where
        // they leave Dev.
        assertTrue(out.contains("[Dev] Kit récupéré : +") && out.contains("Dev in peon:carriere at 0.50 64.00 0.50"), out);
        assertTrue(out.contains("[Dev] Te voilà chez Bob.") && out.contains("[Dev] Zed n'a pas de parcelle."), out);
        // Bob is online when his plot is freed, so the transcript must hold both his disconnection
        // with the reset message and plot 2 freed.
        assertTrue(out.contains("Bob lost connection: Ton compte Peon a été remis à zéro.") && out.contains("[Dev] Bob : parcelle 2 liberee"), out);
        assertTrue(out.contains("[Dev] Bob : remis a zero"), out);
    }

    @Test
    void lesDroitsViennentDuNiveauOuDeLEquipe() throws Exception {
        String out = Partie.jouer(Partie.dossier(), "tick 371", "join Bob", "as Bob /peon rebuild", "as Bob /peon set Bob 9",
                "as Bob /peon equipe set Bob admin", "as Bob /peon decors",
                "as Dev /peon equipe set Bob batisseur", "as Dev /peon equipe", "as Bob /peon decors",
                "as Bob /peon batiment maison_vendeur", "as Bob /peon debatir", "as Bob /peon rebuild",
                "as Dev /peon equipe retirer Bob", "as Bob /peon decors");
        // Each refused command reaches Bob's chat as this line.
        String refus = "[Bob] Incorrect argument for command";
        // rebuild, set, equipe set and decors refused, then rebuild again (a builder may not), then decors once removed
        assertTrue(out.split(java.util.regex.Pattern.quote(refus), -1).length - 1 == 6, out);
        assertTrue(out.contains("[Dev] Bob a reçu son rôle : ▲ BUILDER") && out.contains("[Bob] Tu as reçu un rôle dans l'équipe : ▲ BUILDER"), out);
        assertTrue(out.contains("[Dev]  ▲ BUILDER  Bob"), out);
        assertTrue(out.contains("[Bob] 70 decors poses"), out);
        // the giant models are missing art: the code's own answer
        assertTrue(out.contains("[Bob] modele inconnu : maison_vendeur") && out.contains("[Bob] aucun batiment a 28 blocs"), out);
        assertTrue(out.contains("[Dev] Bob n'a plus de rôle dans l'équipe."), out);
    }
}
