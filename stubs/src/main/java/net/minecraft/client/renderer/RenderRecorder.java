// Stand-in for the host (Minecraft client): records what render calls were asked to draw, for runs to read.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import org.joml.Matrix4f;

/**
 * Not a game class. Rendering is not rebuilt: a model part that would be drawn, an item activation
 * shown on screen, and the vertices written into a recording buffer land here.
 */
public final class RenderRecorder {
    /** One draw: {@code kind} is "model_part" (subject: the ModelPart) or "item_activation" (subject: the ItemStack). */
    public record Draw(String kind, Object subject, RenderType renderType, TextureAtlasSprite sprite,
                       Matrix4f pose, int light, int overlay, int color) {}

    private static final List<Draw> DRAWS = new ArrayList<>();
    private static final List<Buffer> BUFFERS = new ArrayList<>();

    private RenderRecorder() {}

    public static synchronized void record(String kind, Object subject, VertexConsumer consumer,
                                           Matrix4f pose, int light, int overlay, int color) {
        DRAWS.add(new Draw(kind, subject, renderTypeOf(consumer), spriteOf(consumer),
                pose == null ? null : new Matrix4f(pose), light, overlay, color));
    }

    public static synchronized List<Draw> draws() {
        return Collections.unmodifiableList(new ArrayList<>(DRAWS));
    }

    public static synchronized void clear() {
        DRAWS.clear();
        BUFFERS.clear();
    }

    /** A buffer source handing out one recording buffer per render type. */
    public static MultiBufferSource bufferSource() {
        Map<RenderType, Buffer> byType = new LinkedHashMap<>();
        return type -> byType.computeIfAbsent(type, Buffer::new);
    }

    public static RenderType renderTypeOf(VertexConsumer consumer) {
        if (consumer instanceof SpriteCoordinateExpander expander) {
            return renderTypeOf(expander.delegate());
        }
        return consumer instanceof Buffer buffer ? buffer.renderType() : null;
    }

    public static TextureAtlasSprite spriteOf(VertexConsumer consumer) {
        return consumer instanceof SpriteCoordinateExpander expander ? expander.sprite() : null;
    }

    /** One written vertex; fields not set by the writer stay at their defaults. */
    public static final class Vertex {
        public final float x, y, z;
        public float u, v;
        public int color = -1;
        public int light, overlay;
        public float nx, ny, nz;

        Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    /** A vertex consumer that keeps every vertex written into it. */
    public static final class Buffer implements VertexConsumer {
        private final RenderType renderType;
        private final List<Vertex> vertices = new ArrayList<>();

        public Buffer(RenderType renderType) {
            this.renderType = renderType;
            synchronized (RenderRecorder.class) {
                BUFFERS.add(this);
            }
        }

        public RenderType renderType() {
            return renderType;
        }

        public List<Vertex> vertices() {
            return Collections.unmodifiableList(vertices);
        }

        private Vertex current() {
            if (vertices.isEmpty()) {
                throw new IllegalStateException("No vertex started");
            }
            return vertices.get(vertices.size() - 1);
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            vertices.add(new Vertex(x, y, z));
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            current().color = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            current().u = u;
            current().v = v;
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            current().overlay = u & 0xFFFF | v << 16;
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            current().light = u & 0xFFFF | v << 16;
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            Vertex vertex = current();
            vertex.nx = x;
            vertex.ny = y;
            vertex.nz = z;
            return this;
        }
    }
}
