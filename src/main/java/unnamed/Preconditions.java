/*
 * Forwards null checks and initialization checks to Kotlin's own intrinsics, so Java callers fail
 * with the same exceptions as Kotlin code.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** The null checks. */
public final class Preconditions {
    /** Throws as Kotlin's check of a lateinit property does. */
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** Throws NullPointerException with the message when the value is null. */
    public static void checkNotNull(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }
}
