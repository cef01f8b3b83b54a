// Stand-in for the host (Minecraft): chat component (text with a style and appended siblings).
package net.minecraft.network.chat;

import java.util.List;

public interface Component {

    Style getStyle();

    /** Components appended after this one's own text, in order. */
    List<Component> getSiblings();

    /** Readable text: this component's own text (translated if translatable), then each sibling's. */
    String getString();

    static MutableComponent literal(String text) {
        return MutableComponent.ofLiteral(text);
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.ofTranslatable(key, new Object[0]);
    }

    /** Arguments may be Components, Strings or numbers; they fill %s / %1$s in the translation. */
    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.ofTranslatable(key, args);
    }

    static MutableComponent empty() {
        return MutableComponent.ofLiteral("");
    }
}
