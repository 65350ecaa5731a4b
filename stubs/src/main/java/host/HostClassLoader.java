// Part of the launcher stand-in (the host's part that the Fabric loader does for the game): a child-first class
// loader for the game stand-in, the Fabric API stand-in and the mods, which passes each class's bytes through Mixin.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class HostClassLoader extends URLClassLoader {

    /** Packages loaded here (and transformed); everything else (JDK, Mixin, ASM, served libraries) comes from the parent. */
    private static final String[] ICI = {
        "net.minecraft.", "net.fabricmc.", "com.mojang.", "xyz.nucleoid.", "gg.solvenor.", "host.game.", "org.lwjgl.glfw."
    };

    static { ClassLoader.registerAsParallelCapable(); }

    private volatile IMixinTransformer transformer;

    public HostClassLoader(URL[] urls, ClassLoader parent) { super(urls, parent); }

    void transformer(IMixinTransformer t) { this.transformer = t; }

    static boolean ici(String name) {
        for (String p : ICI) if (name.startsWith(p)) return true;
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!ici(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = findClass(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        byte[] b = octets(name);
        if (b == null) throw new ClassNotFoundException(name);
        IMixinTransformer t = transformer;
        if (t != null) b = t.transformClassBytes(name, name, b);
        int i = name.lastIndexOf('.');
        if (i > 0 && getDefinedPackage(name.substring(0, i)) == null) {
            try { definePackage(name.substring(0, i), null, null, null, null, null, null, null); }
            catch (IllegalArgumentException deja) { }
        }
        return defineClass(name, b, 0, b.length);
    }

    /** Resources come from the class path once (the parent holds the same entries). */
    @Override
    public java.util.Enumeration<URL> getResources(String name) throws IOException {
        return findResources(name);
    }

    /** The untransformed bytes of a class on the class path, or null. */
    byte[] octets(String name) {
        URL u = findResource(name.replace('.', '/') + ".class");
        if (u == null) u = getParent().getResource(name.replace('.', '/') + ".class");
        if (u == null) return null;
        try (InputStream in = u.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }
}
