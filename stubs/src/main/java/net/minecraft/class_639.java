// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

/** ServerAddress: a host and a port. */
public final class class_639 {
    private final String hote;
    private final int port;

    private class_639(String hote, int port) {
        this.hote = hote;
        this.port = port;
    }

    /** parse: "host" or "host:port", the default port being 25565. */
    public static class_639 method_2950(String address) {
        int i = address.lastIndexOf(':');
        if (i > 0 && address.indexOf(':') == i) {
            try {
                return new class_639(address.substring(0, i), Integer.parseInt(address.substring(i + 1)));
            } catch (NumberFormatException e) {
                return new class_639(address, 25565);
            }
        }
        return new class_639(address, 25565);
    }

    /** The host. */
    public String hote() { return hote; }

    /** The port. */
    public int port() { return port; }

    @Override public String toString() { return hote + ":" + port; }
}
