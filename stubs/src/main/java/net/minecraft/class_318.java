// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** ScreenshotRecorder: saves the frame as a PNG under screenshots/; no pixel is drawn here, so the image is blank. */
public final class class_318 {
    private class_318() {}

    /** saveScreenshot */
    public static void method_22690(File gameDirectory, String fileName, class_276 framebuffer, Consumer<class_2561> messageReceiver) {
        File dossier = new File(gameDirectory, "screenshots");
        File fichier = new File(dossier, fileName);
        try {
            dossier.mkdirs();
            ImageIO.write(new BufferedImage(framebuffer.largeur, framebuffer.hauteur, BufferedImage.TYPE_INT_RGB), "png", fichier);
            messageReceiver.accept(class_2561.method_43469("screenshot.success", fichier.getName()));
        } catch (IOException e) {
            messageReceiver.accept(class_2561.method_43469("screenshot.failure", e.getMessage()));
        }
    }
}
