// Stand-in for the host (Mojang DataFixerUpper): turns data read from a file into a value.
package com.mojang.serialization;

@FunctionalInterface
public interface Codec<A> {
    /** The value that {@code input} (already-parsed data, such as a map of fields) stands for. */
    A decode(Object input);

    /** Decodes anything to {@code value}. */
    static <A> Codec<A> unit(A value) {
        return input -> value;
    }
}
