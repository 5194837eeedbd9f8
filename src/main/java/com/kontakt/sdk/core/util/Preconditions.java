/*
 * Throws an IllegalStateException carrying the given message whenever the checked state is false.
 */
package com.kontakt.sdk.core.util;

public final class Preconditions {

    private Preconditions() {
    }

    public static void checkState(boolean state, String message) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }
}
