/*
 * Holds a font's typeface and its glyph code units as plain fields, which are set after
 * construction.
 */
package unnamed;

import android.graphics.Typeface;

/** A glyph font that RasterizedTextSpan draws from: its typeface and its glyphs, two char code units each. */
public final class GlyphTable {
    public Typeface typeface;
    public char[] codeUnits;
}
