/*
 * Keeps a per-thread flag that marks a custom trim draw in progress; TrimSuppressingHumanoidModel
 * reads it.
 */
package com.drasarex.zreinforcedarmors.client.trim;

public final class ZraTrimRenderContext {
    private static final ThreadLocal<Boolean> CUSTOM_TRIM_PASS = ThreadLocal.withInitial(() -> false);

    private ZraTrimRenderContext() {
    }

    public static boolean isCustomTrimPass() {
        return CUSTOM_TRIM_PASS.get();
    }

    public static void runCustomTrimPass(Runnable action) {
        boolean previous = CUSTOM_TRIM_PASS.get();
        CUSTOM_TRIM_PASS.set(true);
        try {
            action.run();
        } finally {
            // Restores the earlier value even on exceptions, so nested passes unwind correctly.
            CUSTOM_TRIM_PASS.set(previous);
        }
    }
}
