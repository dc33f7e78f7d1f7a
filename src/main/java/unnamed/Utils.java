/*
 * Combines a failure helper that throws IllegalStateException with a condition that is always
 * false.
 */
package unnamed;

import java.util.function.BooleanSupplier;

/** Utils.fail, and kind 21: the splash screen's keep condition, which holds no frame back. */
public final class Utils implements BooleanSupplier {
    public final byte kind;

    public Utils(byte kind) {
        this.kind = kind;
    }

    @Override
    public boolean getAsBoolean() {
        // False means the pre-draw listener lets the first frame through and then removes itself.
        return false;
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
