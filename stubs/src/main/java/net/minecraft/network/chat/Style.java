// Stand-in for the host (Minecraft): the style of a chat component (colour and italic).
package net.minecraft.network.chat;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

/**
 * Immutable. A null field is "not set" and is inherited from the parent component's style when
 * drawn; {@link #applyTo(Style)} does that merge.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, null);

    @Nullable
    private final TextColor color;
    @Nullable
    private final Boolean italic;

    private Style(@Nullable TextColor color, @Nullable Boolean italic) {
        this.color = color;
        this.italic = italic;
    }

    @Nullable
    public TextColor getColor() { return color; }

    public boolean isEmpty() { return this.equals(EMPTY); }

    public Style withColor(@Nullable TextColor color) {
        return new Style(color, italic);
    }

    public Style withItalic(@Nullable Boolean italic) {
        return new Style(color, italic);
    }

    /** A colour format sets the colour. */
    public Style applyFormat(ChatFormatting format) {
        TextColor c = TextColor.fromLegacyFormat(format);
        return c != null ? withColor(c) : this;
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style s = this;
        for (ChatFormatting f : formats) s = s.applyFormat(f);
        return s;
    }

    /** This style over the given one: fields set here win, unset ones come from {@code parent}. */
    public Style applyTo(Style parent) {
        if (this == EMPTY) return parent;
        if (parent == EMPTY) return this;
        return new Style(color != null ? color : parent.color, italic != null ? italic : parent.italic);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(italic, s.italic);
    }

    @Override
    public int hashCode() { return Objects.hash(color, italic); }

    @Override
    public String toString() { return "Style{color=" + color + ", italic=" + italic + "}"; }
}
