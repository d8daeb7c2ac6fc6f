// Replacement for the appchooser library (io.julian.appchooser.util): argument checks.
package io.julian.appchooser.util;

/**
 * Throws on null references or false conditions.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null)
            throw new NullPointerException();
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression)
            throw new IllegalArgumentException();
    }
}
