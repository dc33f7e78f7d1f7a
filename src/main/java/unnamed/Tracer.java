/*
 * Keeps a single shared Tracer, created when the class loads.
 */
package unnamed;

/** The one tracer of the glyph spans. */
public final class Tracer {
    private static final Tracer INSTANCE = new Tracer();

    public static Tracer instance() {
        return INSTANCE;
    }
}
