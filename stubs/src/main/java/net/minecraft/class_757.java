// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;

/**
 * GameRenderer: each frame, the world seen from the local player (while there is one), the HUD over it, then the open
 * screen. A frame is drawn as if a second (20 ticks) had passed since the one before. It keeps the text that the HUD
 * and the screen drew in the last frame, the name labels drawn in the world, and the post effect in use (whose passes
 * draw no pixel).
 */
public class class_757 {
    private static final Logger LOG = LoggerFactory.getLogger("GameRenderer");
    /** The time a frame stands for, in ticks. */
    public static final float DUREE = 20f;
    private static class_5944 positionColor, solid, cutoutMipped, cutout, translucent;

    private final class_310 client;
    private final class_4184 camera = new class_4184();
    /** postProcessor */
    private class_279 field_4024;
    /** postProcessorEnabled */
    private boolean field_4013;
    private List<String> hud = List.of(), ecran = List.of(), etiquettes = new ArrayList<>();

    public class_757(class_310 client) { this.client = client; }

    /** The camera. */
    public class_4184 camera() { return camera; }

    /**
     * The programs are loaded, as on the game's resource reload: the game's own, then those the mods register through
     * CoreShaderRegistrationCallback, from their files; a missing or broken one fails the load.
     */
    public void chargeProgrammes() throws IOException {
        positionColor = new class_5944("position_color");
        solid = new class_5944("rendertype_solid");
        cutoutMipped = new class_5944("rendertype_cutout_mipped");
        cutout = new class_5944("rendertype_cutout");
        translucent = new class_5944("rendertype_translucent");
        CoreShaderRegistrationCallback.EVENT.invoker().registerShaders((id, format, charge) -> {
            class_5944 p = new class_5944("core", id);
            charge.accept(p);
        });
    }

    /** render: one frame. */
    public void method_3192(class_9779 tickCounter, boolean tick) {
        class_1041 w = client.method_22683();
        int mx = (int) (client.field_1729.method_1603() * w.method_4486() / w.method_4480());
        int my = (int) (client.field_1729.method_1604() * w.method_4502() / w.method_4507());
        class_332 contexte = new class_332();
        etiquettes = new ArrayList<>();
        if (client.field_1687 != null) {
            if (client.field_1724 != null) camera.method_19321(client.field_1687, client.field_1724, false, false, tickCounter.method_60637(false));
            client.field_1769.dessine(this, camera, tickCounter);
            client.field_1705.dessine(contexte, tickCounter);
        }
        hud = contexte.textes();
        contexte = new class_332();
        if (client.field_1755 != null) client.field_1755.method_47413(contexte, mx, my, DUREE);
        ecran = contexte.textes();
    }

    /** The texts the HUD drew in the last frame, each as "@x,y text". */
    public List<String> hud() { return hud; }

    /** The texts the screen drew in the last frame. */
    public List<String> ecran() { return ecran; }

    /** A name label drawn over an entity in the world. */
    void etiquette(String texte) { etiquettes.add(texte); }

    /** The name labels drawn in the world in the last frame. */
    public List<String> etiquettes() { return etiquettes; }

    /** onCameraEntitySet: the post effect of the entity seen before is dropped. */
    public void method_3167(class_1297 entity) { field_4024 = null; }

    /** loadPostProcessor: read from its definition; when it fails to load, there is none and it is logged. */
    private void method_3168(class_2960 id) {
        try {
            field_4024 = new class_279(id);
            field_4013 = true;
        } catch (IOException | RuntimeException e) {
            LOG.warn("Failed to load shader: {}", id, e);
            field_4024 = null;
            field_4013 = false;
        }
    }

    /** disablePostProcessor */
    public void method_3207() { field_4024 = null; }

    /** getFarPlaneDistance: four times the view distance (12 chunks). */
    public float method_32796() { return 12 * 16 * 4f; }

    /** getPositionColorProgram */
    public static class_5944 method_34540() { return positionColor; }

    /** getRenderTypeSolidProgram */
    public static class_5944 method_34495() { return solid; }

    /** getRenderTypeCutoutMippedProgram */
    public static class_5944 method_34496() { return cutoutMipped; }

    /** getRenderTypeCutoutProgram */
    public static class_5944 method_34497() { return cutout; }

    /** getRenderTypeTranslucentProgram */
    public static class_5944 method_34498() { return translucent; }
}
