/*
 * Bundles one glyph's index with its font table and its metadata view, so a caller can reach all
 * three from one object.
 */
package unnamed;

/** One glyph of a font table, with its size metadata. */
public final class GlyphRasterizer {
    public final GlyphTable fontTable;
    public final int glyphIndex;
    private final GlyphMetadata metadata;

    public GlyphRasterizer(GlyphTable fontTable, int glyphIndex, GlyphMetadata metadata) {
        this.fontTable = fontTable;
        this.glyphIndex = glyphIndex;
        this.metadata = metadata;
    }

    public GlyphMetadata getMetadata() {
        return metadata;
    }
}
