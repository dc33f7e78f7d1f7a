package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

/**
 * A span that replaces the covered text with a single glyph taken from the
 * rasterizer's font, scaled to the height of the current paint's font.
 */
public final class RasterizedTextSpan extends ReplacementSpan {

    /**
     * Supplies the glyph, its font table and the size metadata used by both draw and getSize.
     */
    public final GlyphRasterizer rasterizer;
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    public float scale = 1.0f;
    public TextPaint textPaint;
    /**
     * Written by getSize as the scaled width; draw reads it as the width of the background
     * rectangle, so getSize has to run before draw.
     */
    public short advance = -1;

    /**
     * @param rasterizer instance of {@link GlyphRasterizer} that supplies the glyph
     *                  and the font it is drawn with
     */
    public RasterizedTextSpan(GlyphRasterizer rasterizer) {
        Preconditions.checkNotNull(rasterizer, "rasterizer cannot be null");
        this.rasterizer = rasterizer;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        TextPaint workPaint = null;
        if (text instanceof Spanned) {
            final CharacterStyle[] spans =
                    ((Spanned) text).getSpans(start, end, CharacterStyle.class);
            // The only style on the range is this span, so there is nothing extra to apply and the
            // caller's paint can be used as is.
            if (spans.length == 0 || (spans.length == 1 && spans[0] == this)) {
                // there are no other character styles or they are the same as
                // the current span - using default text paint if available
                if (paint instanceof TextPaint) {
                    workPaint = (TextPaint) paint;
                }
            } else {
                // create or reuse instance of TextPaint to apply
                // all other character styles.
                if (textPaint == null) {
                    // Cached so later draws with extra styles reuse one TextPaint instead of
                    // allocating each time.
                    workPaint = textPaint = new TextPaint();
                } else {
                    workPaint = textPaint;
                }
                // Copying the caller's paint first clears styles left over from an earlier draw
                // before this range's styles are applied.
                workPaint.set(paint);
                // apply every character style found on the range
                for (CharacterStyle span : spans) {
                    span.updateDrawState(workPaint);
                }
            }
        } else if (paint instanceof TextPaint) {
            workPaint = (TextPaint) paint;
        }
        if (workPaint != null) {
            // the span replaces the text, so its background color is drawn by hand
            if (workPaint.bgColor != 0) {
                final float right = x + advance;
                final int color = workPaint.getColor();
                final Paint.Style style = workPaint.getStyle();

                // The paint is switched to fill with the background color only for the rectangle,
                // then style and color are put back for the glyph.
                workPaint.setColor(workPaint.bgColor);
                workPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, top, right, bottom, workPaint);
                workPaint.setStyle(style);
                workPaint.setColor(color);
            }
        }
        Tracer.instance();
        // pass current paint for baseline position and color extraction
        Paint drawPaint = workPaint;
        if (drawPaint == null) {
            drawPaint = paint;
        }

        {

            Typeface typeface = rasterizer.fontTable.typeface;
            Typeface current = drawPaint.getTypeface();
            drawPaint.setTypeface(typeface);
            // Each glyph takes two char code units in codeUnits, so glyph 3 starts at offset 6.
            int codeUnitOffset = rasterizer.glyphIndex * 2;
            canvas.drawText(rasterizer.fontTable.codeUnits, codeUnitOffset, 2, x,
                    y, drawPaint);
            // drawPaint may be the caller's paint, so its typeface is restored after drawing.
            drawPaint.setTypeface(current);

        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        paint.getFontMetricsInt(this.fontMetrics);
        // With an ascent of -28 and a descent of 7, the expected height is 35.
        float expectedHeight = Math.abs(fontMetrics.descent - fontMetrics.ascent) * 1f;

        // scale so that metadata field 14 matches the height of the paint's font
        GlyphMetadata metadata = rasterizer.getMetadata();
        int heightOffset = metadata.fieldOffset(14);
        // With a height of 35 and field 14 equal to 70, scale is 0.5.
        scale = expectedHeight / (heightOffset != 0
                ? metadata.buffer.getShort(heightOffset + metadata.position) : (short) 0);

        GlyphMetadata heightMetadata = rasterizer.getMetadata();
        int repeatedHeightOffset = heightMetadata.fieldOffset(14);
        if (repeatedHeightOffset != 0) {
            heightMetadata.buffer.getShort(repeatedHeightOffset + heightMetadata.position);
        }

        // metadata field 12, scaled, is the horizontal advance of the span
        GlyphMetadata widthMetadata = rasterizer.getMetadata();
        int widthOffset = widthMetadata.fieldOffset(12);
        // With field 12 equal to 90 and scale 0.5, advance is 45. The fraction is truncated. If
        // the field is absent, advance is 0.
        advance = (short) (int) ((widthOffset != 0
                ? widthMetadata.buffer.getShort(widthOffset + widthMetadata.position)
                : (short) 0) * scale);
        // Reports the paint's own metrics, so the line height follows the text font and not the
        // glyph.
        if (fm != null) {
            fm.ascent = fontMetrics.ascent;
            fm.descent = fontMetrics.descent;
            fm.top = fontMetrics.top;
            fm.bottom = fontMetrics.bottom;
        }
        return advance;
    }
}
