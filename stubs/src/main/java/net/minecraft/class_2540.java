// Stand-in for the game (Minecraft 1.21.1 under intermediary names), written for this project: only what it calls.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.nio.charset.StandardCharsets;

/** PacketByteBuf: a netty buffer with the game's var-ints and strings. */
public class class_2540 {
    protected final ByteBuf tampon;

    /**
     * The game's PacketByteBuf extends ByteBuf and forwards to this parent, while this stub only
     * wraps it, so it offers just the listed reads and writes and is not itself a ByteBuf.
     */
    public class_2540(ByteBuf tampon) { this.tampon = tampon; }

    public ByteBuf tampon() { return tampon; }

    public int method_10816() {
        int v = 0, n = 0;
        byte b;
        do {
            b = tampon.readByte();
            v |= (b & 0x7F) << n++ * 7;
            if (n > 5) throw new DecoderException("VarInt too big");
        } while ((b & 0x80) != 0);
        return v;
    }

    public class_2540 method_10804(int v) {
        while ((v & ~0x7F) != 0) { tampon.writeByte(v & 0x7F | 0x80); v >>>= 7; }
        tampon.writeByte(v);
        return this;
    }

    public long method_10792() {
        long v = 0;
        int n = 0;
        byte b;
        do {
            b = tampon.readByte();
            v |= (long) (b & 0x7F) << n++ * 7;
            if (n > 10) throw new DecoderException("VarLong too big");
        } while ((b & 0x80) != 0);
        return v;
    }

    public class_2540 method_10791(long v) {
        while ((v & ~0x7FL) != 0) { tampon.writeByte((int) (v & 0x7F) | 0x80); v >>>= 7; }
        tampon.writeByte((int) v);
        return this;
    }

    public String method_10800(int max) {
        int octets = method_10816();
        if (octets > max * 3) throw new DecoderException("The received encoded string buffer length is longer than maximum allowed (" + octets + " > " + max * 3 + ")");
        if (octets < 0) throw new DecoderException("The received encoded string buffer length is less than zero! Weird string!");
        // Unlike the game, which first checks the length against the readable bytes and throws a
        // DecoderException, this stub reads straight from the buffer.
        String s = tampon.toString(tampon.readerIndex(), octets, StandardCharsets.UTF_8);
        tampon.skipBytes(octets);
        if (s.length() > max) throw new DecoderException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
        return s;
    }

    public String method_19772() { return method_10800(32767); }

    public class_2540 method_10788(String s, int max) {
        if (s.length() > max) throw new EncoderException("String too big (was " + s.length() + " characters, max " + max + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        method_10804(b.length);
        tampon.writeBytes(b);
        return this;
    }

    public class_2540 method_10814(String s) { return method_10788(s, 32767); }

    /** readIntArray */
    public int[] method_10787() {
        int n = method_10816();
        if (n > readableBytes()) throw new DecoderException("VarIntArray with size " + n + " is bigger than allowed " + readableBytes());
        int[] a = new int[n];
        for (int i = 0; i < n; i++) a[i] = method_10816();
        return a;
    }

    /** writeIntArray */
    public class_2540 method_10806(int[] a) {
        method_10804(a.length);
        for (int i : a) method_10804(i);
        return this;
    }

    public float readFloat() { return tampon.readFloat(); }
    public class_2540 method_52941(float f) { tampon.writeFloat(f); return this; }
    public double readDouble() { return tampon.readDouble(); }
    public class_2540 method_52940(double d) { tampon.writeDouble(d); return this; }
    public boolean readBoolean() { return tampon.readBoolean(); }
    public class_2540 method_52964(boolean b) { tampon.writeBoolean(b); return this; }
    public long readLong() { return tampon.readLong(); }
    public class_2540 method_52974(long l) { tampon.writeLong(l); return this; }
    public int readInt() { return tampon.readInt(); }
    public class_2540 method_53002(int i) { tampon.writeInt(i); return this; }
    public byte readByte() { return tampon.readByte(); }
    public class_2540 method_52997(int b) { tampon.writeByte(b); return this; }
    public int readableBytes() { return tampon.readableBytes(); }
}
