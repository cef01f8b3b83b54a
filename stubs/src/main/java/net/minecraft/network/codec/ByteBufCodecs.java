// Stand-in for the host (Minecraft): stream codecs for plain values.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public interface ByteBufCodecs {

    /** One byte, 1 or 0. */
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);

    /** 1 to 5 bytes, seven bits each, low bits first; the top bit of a byte says another follows. */
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(
        (buf, value) -> {
            int v = value;
            while ((v & ~0x7F) != 0) {
                buf.writeByte((v & 0x7F) | 0x80);
                v >>>= 7;
            }
            buf.writeByte(v);
        },
        buf -> {
            int result = 0;
            for (int shift = 0; shift < 35; shift += 7) {
                byte b = buf.readByte();
                result |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return result;
            }
            throw new IllegalArgumentException("VarInt longer than 5 bytes");
        });

    /** UTF-8 bytes after their length as a VarInt; at most 32767 characters. */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(
        (buf, s) -> {
            if (s.length() > 32767) throw new IllegalArgumentException("String too long: " + s.length() + " > 32767");
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(buf, bytes.length);
            buf.writeBytes(bytes);
        },
        buf -> {
            int n = VAR_INT.decode(buf);
            if (n < 0 || n > buf.readableBytes()) throw new IllegalArgumentException("Bad string length " + n);
            byte[] bytes = new byte[n];
            buf.readBytes(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        });
}
