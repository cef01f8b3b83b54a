// Stand-in for the host (Minecraft): byte buffer that payload codecs write to and read from; a view of another ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

/** Reads and writes go to the source buffer's content, with this view's own indices. */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
