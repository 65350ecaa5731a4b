/*
 * Shows a timed list of train stops and sends the chosen stop to the server. The stop list and
 * panel geometry are built in method_25426 from fixed entries plus the other players' plots in
 * PeonClientState. Each frame, method_25394 checks the countdown, closes the screen once time runs
 * out, draws the rows and records which row is under the cursor. Releasing the left button on that
 * recorded row sends a TRAIN action with the stop's code and closes the screen.
 */
package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonGrades;
import gg.solvenor.peon.PeonNet;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Écran du train : liste des arrêts (allée, podium, sa propre mine, parcelles des autres joueurs)
 * avec un compte à rebours. Clic sur un arrêt = demande de téléportation au serveur.
 */
@Environment(EnvType.CLIENT)
public class PeonTrainScreen extends class_437 {

    /**
     * The quel code is what the server receives: -1, -2 and -3 for the fixed stops, or the plot
     * index for a player's plot. The teinte colour fills the narrow bar at the left of the row.
     */
    @Environment(EnvType.CLIENT)
    private record Arret(int quel, class_2561 titre, class_2561 detail, int teinte) {}

    private final List<Arret> arrets = new ArrayList<>();
    /**
     * Holds the row hovered during the last drawn frame, or -1 if none. The release handler reads
     * it, so a click only counts on a row that was actually drawn.
     */
    private int survole = -1;
    private boolean presse = false;
    /**
     * Panel geometry, recomputed on every method_25426 call.
     */
    private int x0, y0, w, h;
    private static final int LIGNE = 26;
    private final int depart;
    /**
     * Taken at construction, so rebuilding the screen on resize does not restart the countdown.
     */
    private final long ouvertA = System.currentTimeMillis();

    public PeonTrainScreen(int secondes) {
        super(class_2561.method_43471("peon.train.titre"));
        // Au moins une seconde, pour que l'écran ne se ferme pas dès son ouverture.
        this.depart = Math.max(1, secondes);
    }

    @Override
    public boolean method_25421() { return false; }

    /** Fond par défaut désactivé ; method_25394 dessine son propre voile. */
    @Override
    public void method_25420(class_332 ctx, int mx, int my, float delta) {
    }

    @Override
    protected void method_25426() {
        arrets.clear();
        arrets.add(new Arret(-1, class_2561.method_43471("peon.train.allee"),
                class_2561.method_43471("peon.train.allee_d"), 0xFFF7BD57));
        arrets.add(new Arret(-2, class_2561.method_43471("peon.train.podium"),
                class_2561.method_43471("peon.train.podium_d"), 0xFFF7BD57));
        // Arrêt vers la mine du joueur lui-même.
        arrets.add(new Arret(-3, class_2561.method_43471("peon.train.ma_mine"),
                class_2561.method_43471("peon.train.ma_mine_d"), 0xFF7965A1));
        // An empty name means no player match, so only plots with a missing or empty name, or the
        // local player's own plot, are skipped.
        String moi = field_22787 != null && field_22787.field_1724 != null ? field_22787.field_1724.method_5477().getString() : "";
        for (int i = 0; i < PeonClientState.plotIndex.length; i++) {
            String nom = i < PeonClientState.plotNoms.length ? PeonClientState.plotNoms[i] : "";
            if (nom == null || nom.isEmpty() || nom.equals(moi)) continue;
            // Grades missing from a shorter array count as 0, and negative grades are clamped to 0
            // before choosing the colour.
            int grade = i < PeonClientState.plotGrades.length ? PeonClientState.plotGrades[i] : 0;
            // Le détail montre le numéro de parcelle (à partir de 1).
            arrets.add(new Arret(PeonClientState.plotIndex[i],
                    class_2561.method_43470(nom),
                    class_2561.method_43469("peon.train.parcelle", PeonClientState.plotIndex[i] + 1),
                    PeonGrades.teinte(Math.max(0, grade))));
        }
        w = PeonCadre.largeur(field_22789, 260, 340);
        // Height is the header plus one 26-pixel row per stop, capped at screen height minus 60.
        // For example, 5 stops give 60 + 130 + 14 = 204.
        h = Math.min(field_22790 - 60, 60 + arrets.size() * LIGNE + 14);
        x0 = (field_22789 - w) / 2;
        y0 = (field_22790 - h) / 2;
    }

    /** Secondes restantes avant le départ, ou -1 une fois le délai écoulé. */
    private int reste() {
        // Elapsed time is cut to whole seconds, so the displayed value starts at depart and never
        // shows 0. With depart = 10, 9500 ms leaves 1, while 10000 ms gives -1.
        int r = depart - (int) ((System.currentTimeMillis() - ouvertA) / 1000L);
        return r <= 0 ? -1 : r;
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        int secondesRestantes = reste();
        if (secondesRestantes < 0) { method_25419(); return; }
        ctx.method_25294(0, 0, field_22789, field_22790, 0x90000000);
        PeonKit.modale(ctx, x0, y0, w, h);
        ctx.method_25294(x0 + 6, y0 + 4, x0 + w - 6, y0 + 6, 0xFFF7BD57);

        // Titre + compte à rebours.
        class_2561 titre = PeonUi.bold(class_2561.method_43471("peon.train.titre"));
        ctx.method_51448().method_22903();
        // The title is drawn at 1.5 scale, so shifting by 0.75 times its unscaled width centres
        // it. The black copy drawn one unit off acts as its shadow.
        ctx.method_51448().method_46416(x0 + w / 2f - field_22793.method_27525(titre) * 0.75f, y0 + 12, 0);
        ctx.method_51448().method_22905(1.5f, 1.5f, 1f);
        ctx.method_51439(field_22793, titre, 1, 1, 0xFF000000, false);
        ctx.method_51439(field_22793, titre, 0, 0, 0xFFFFD98A, false);
        ctx.method_51448().method_22909();
        class_2561 sous = class_2561.method_43469("peon.train.sous", secondesRestantes);
        petit(ctx, sous, x0 + w / 2 - (int) (field_22793.method_27525(sous) * 0.45f), y0 + 28, secondesRestantes <= 5 ? 0xFFE77E66 : 0xFF9A8FB0);
        // Jauge du temps restant.
        int largeurJauge = w - 40;
        PeonSobre.jauge(ctx, x0 + 20, y0 + 38, largeurJauge, 3,
                Math.max(0, secondesRestantes / (double) depart), secondesRestantes <= 5 ? 0xFFE77E66 : 0xFFF7BD57);

        survole = -1;
        int y = y0 + 46;
        int i = 0;
        // Rows are drawn only while they fit above the bottom margin. Stops past that point can be
        // neither seen nor chosen.
        for (; i < arrets.size() && y + LIGNE <= y0 + h - 6; y += LIGNE, i++) {
            Arret arret = arrets.get(i);
            boolean sur = mx >= x0 + 10 && mx < x0 + w - 10 && my >= y && my < y + LIGNE - 3;
            if (sur) survole = i;
            PeonKit.bouton(ctx, "prune", sur ? "hover" : "normal", x0 + 10, y, w - 20, LIGNE - 3);
            ctx.method_25294(x0 + 12, y + 2, x0 + 15, y + LIGNE - 5, arret.teinte());
            ctx.method_51439(field_22793, PeonUi.bold(arret.titre()), x0 + 20, y + 4, 0xFFFFEDBD, false);
            petit(ctx, arret.detail(), x0 + 20, y + 14, 0xFF9A8FB0);
        }
        // Exactly three stops means no other player's plot was added, so the "nobody" line is
        // drawn just below the last row.
        if (arrets.size() == 3) {
            petit(ctx, class_2561.method_43471("peon.train.personne"), x0 + 20, y + 4, 0xFFB7A7C8);
        }
    }

    private void petit(class_332 ctx, class_2561 texte, int x, int y, int couleur) {
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x, y, 0);
        ctx.method_51448().method_22905(0.9f, 0.9f, 1f);
        ctx.method_51439(field_22793, texte, 0, 0, couleur, false);
        ctx.method_51448().method_22909();
    }

    @Override
    public boolean method_25402(double mx, double my, int bouton) {
        if (bouton == 0) presse = true;
        // Returns true for every button, so presses are not passed on.
        return true;
    }

    @Override
    public boolean method_25406(double mx, double my, int bouton) {
        presse = false;
        if (bouton == 0 && survole >= 0 && survole < arrets.size()) {
            // The stop index comes from the last frame's hover test, not from these release
            // coordinates.
            ClientPlayNetworking.send(new PeonNet.Action(PeonNet.Action.TRAIN, arrets.get(survole).quel()));
            PeonSonsUi.clicPrincipal();
            method_25419();
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25404(int code, int scan, int mods) {
        if (code == GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        return super.method_25404(code, scan, mods);
    }
}
