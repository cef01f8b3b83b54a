// Stand-in for the host (Mojang DataFixerUpper): a codec for a value read from an object's named fields.
package com.mojang.serialization;

import java.util.Map;

public abstract class MapCodec<A> {
    public abstract A decode(Map<String, ?> fields);

    /** Decodes any fields to {@code value}. */
    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public A decode(Map<String, ?> fields) {
                return value;
            }
        };
    }
}
