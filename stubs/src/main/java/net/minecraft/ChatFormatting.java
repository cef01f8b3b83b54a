// Stand-in for the host (Minecraft): legacy chat colours used by the mod's text.
package net.minecraft;

import javax.annotation.Nullable;

public enum ChatFormatting {
    GOLD("gold", '6', 0xFFAA00),
    GRAY("gray", '7', 0xAAAAAA),
    DARK_GRAY("dark_gray", '8', 0x555555),
    GREEN("green", 'a', 0x55FF55),
    AQUA("aqua", 'b', 0x55FFFF),
    RED("red", 'c', 0xFF5555),
    LIGHT_PURPLE("light_purple", 'd', 0xFF55FF),
    YELLOW("yellow", 'e', 0xFFFF55),
    WHITE("white", 'f', 0xFFFFFF),
    DARK_GREEN("dark_green", '2', 0x00AA00),
    BLUE("blue", '9', 0x5555FF);

    /** The section sign that starts a legacy formatting code in plain strings. */
    public static final char PREFIX_CODE = '\u00a7';

    private final String name;
    private final char code;
    @Nullable
    private final Integer color;

    ChatFormatting(String name, char code, @Nullable Integer color) {
        this.name = name;
        this.code = code;
        this.color = color;
    }

    public String getName() { return name; }

    /** RGB value of a colour, or null for a non-colour format. */
    @Nullable
    public Integer getColor() { return color; }

    @Override
    public String toString() { return "" + PREFIX_CODE + code; }
}
