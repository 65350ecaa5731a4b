// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.net.SocketAddress;
import java.util.Set;
import java.util.function.Consumer;

/**
 * ClientConnection: one end of a connection. Packets that arrive are handed to the listener by handlePacket;
 * packets sent go to the other end (the local client, when there is one), their payloads through their codecs.
 */
public class class_2535 extends SimpleChannelInboundHandler<class_2596<?>> {

    private volatile class_2547 field_11652;
    private volatile SocketAddress adresse;
    private volatile io.netty.channel.Channel canal;
    private volatile boolean ouverte = true;
    private volatile class_2561 raison;
    /** The other end: the local client, or nothing for a remote player (what it is sent is dropped). */
    private volatile Consumer<class_2596<?>> autreBout;
    /** The channels the other end declared it can receive. */
    private volatile Set<class_2960> canaux = Set.of();

    public class_2535(SocketAddress adresse) { this.adresse = adresse; }

    /** A connection whose channel is given later, when the handler joins its pipeline (its address then comes from it). */
    public class_2535(class_2598 cote) { this.adresse = null; }

    /** channelActive: the channel is open; the connection takes its remote address. */
    @Override
    public void channelActive(ChannelHandlerContext context) throws Exception {
        super.channelActive(context);
        canal = context.channel();
        if (adresse == null) adresse = canal.remoteAddress();
    }

    public SocketAddress method_10755() { return adresse; }

    public class_2547 method_10744() { return field_11652; }

    /** setPacketListener */
    public void method_10763(class_2547 listener) { this.field_11652 = listener; }

    public boolean method_10758() { return ouverte; }

    /** Why the connection closed (null while open). */
    public class_2561 raison() { return raison; }

    public void autreBout(Consumer<class_2596<?>> bout, Set<class_2960> canaux) {
        this.autreBout = bout;
        this.canaux = canaux;
    }

    public Set<class_2960> canaux() { return canaux; }

    /** The netty channel the connection runs over (a fake player's), or null. */
    public io.netty.channel.Channel canal() { return canal; }

    /** A packet arrives from the other end. */
    public void recevoir(class_2596<?> packet) { channelRead0(null, packet); }

    /** A packet read from the channel. */
    @Override
    protected void channelRead0(ChannelHandlerContext context, class_2596<?> packet) {
        if (!ouverte) return;
        try {
            method_10759(packet, field_11652);
        } catch (class_2987 e) {
            // handed to the server thread
        }
    }

    /** The channel failed, e.g. on a packet that could not be decoded. */
    @Override
    public void exceptionCaught(ChannelHandlerContext context, Throwable throwable) {
        System.out.println("[connexion " + adresse + "] erreur du canal : " + throwable);
    }

    @SuppressWarnings("unchecked")
    private static <T extends class_2547> void method_10759(class_2596<T> packet, class_2547 listener) {
        packet.method_11054((T) listener);
    }

    /** send */
    public void method_10743(class_2596<?> packet) { method_52906(packet, null, true); }

    public void method_52906(class_2596<?> packet, class_7648 callbacks, boolean flush) {
        if (!ouverte) return;
        Consumer<class_2596<?>> bout = autreBout;
        if (bout != null) bout.accept(packet);
        else if (canal != null) canal.writeAndFlush(packet);
    }

    /** disconnect */
    public void method_10747(class_2561 raison) {
        if (!ouverte) return;
        ouverte = false;
        this.raison = raison;
        class_2547 l = field_11652;
        if (l != null) l.method_10839(new class_9812(raison));
    }
}
