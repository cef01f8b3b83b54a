package com.drasarex.zreinforcedarmors.compat;

import java.lang.reflect.Method;

import net.minecraft.server.level.ServerPlayer;

/**
 * Rellena la sed de Tough As Nails via reflexión.
 *
 * Se accede a TAN sin dependencia de compilación: si el mod no está, no hace nada.
 * Usa toughasnails.api.thirst.ThirstHelper.getThirst(player) → objeto con
 * setThirst/setHydration/setExhaustion.
 * Cualquier fallo de resolución/ejecución se silencia.
 */
public final class ToughAsNailsCompat {

    private ToughAsNailsCompat() {}

    /**
     * Set once the lookup has been attempted, whether or not it succeeded, so without Tough As
     * Nails only one Class.forName fails rather than one per call.
     */
    private static boolean resolved = false;
    private static Method getThirst;

    /** Rellena la sed/hidratación y pone el agotamiento a cero. No-op si TAN no está. */
    public static void refill(ServerPlayer player) {
        try {
            if (!resolved) resolve();
            if (getThirst == null) return;
            Object thirst = getThirst.invoke(null, player);
            if (thirst == null) return;
            // Values go in as Number, and invokeNumber converts each to the int, float or double
            // type the setter declares.
            invokeNumber(thirst, "setThirst", 20);
            invokeNumber(thirst, "setHydration", 20f);
            invokeNumber(thirst, "setExhaustion", 0f);
        } catch (Throwable ignored) {
            // TAN ausente o API distinta: se degrada a no-op silencioso.
        }
    }

    private static void resolve() {
        // Marked before the lookup so that a throw inside it still leaves the class treated as
        // resolved and never retried.
        resolved = true;
        try {
            Class<?> helper = Class.forName("toughasnails.api.thirst.ThirstHelper");
            for (Method m : helper.getMethods()) {
                // Takes the first public one-parameter getThirst without checking its parameter
                // type; a mismatch throws at invoke and is swallowed in refill.
                if (m.getName().equals("getThirst") && m.getParameterCount() == 1) {
                    getThirst = m;
                    return;
                }
            }
        } catch (Throwable ignored) {
            getThirst = null;
        }
    }

    /** Invoca setter con el tipo numérico exacto que pida el método resuelto. */
    private static void invokeNumber(Object target, String name, Number value) throws Exception {
        // Uses the first public one-argument overload whose parameter is a known numeric type;
        // other overloads are skipped, and if none match the setter is silently not called.
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != 1) continue;
            Class<?> p = m.getParameterTypes()[0];
            Object arg;
            if (p == int.class || p == Integer.class) arg = value.intValue();
            else if (p == float.class || p == Float.class) arg = value.floatValue();
            else if (p == double.class || p == Double.class) arg = value.doubleValue();
            else continue;
            m.invoke(target, arg);
            return;
        }
    }
}
