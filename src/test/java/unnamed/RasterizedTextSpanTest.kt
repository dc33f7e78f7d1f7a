/*
 * Tests of RasterizedTextSpan built over a hand-made glyph record: how its width follows the
 * paint's font height, what it draws, and that it requires a rasterizer.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextPaint
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RasterizedTextSpanTest {
    private val font = GlyphTable().apply {
        typeface = Typeface.MONOSPACE
        codeUnits = charArrayOf('a', 'b', '\uD83D', '\uDE00')
    }

    // A flatbuffers table at position 16 whose vtable gives field 12 (the width) and field 14 (the height).
    private fun glyph(width: Int?, height: Int): GlyphRasterizer {
        val buffer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
        // A vtable slot of 0 marks the width as absent, which the null case uses.
        buffer.putShort(0, 16).putShort(2, 8).putShort(12, if (width == null) 0 else 4).putShort(14, 6)
        buffer.putInt(16, 16).putShort(20, (width ?: 0).toShort()).putShort(22, height.toShort())
        return GlyphRasterizer(font, 1, GlyphMetadata(buffer, 16))
    }

    @Test
    fun sizeFollowsThePaintsFontHeight() {
        val paint = TextPaint().apply { textSize = 40f }
        val height = paint.fontMetricsInt.let { it.descent - it.ascent }
        val metrics = Paint.FontMetricsInt()
        // Width is the font height over the glyph's height times its width, truncated: a font
        // height of 47 would give 47/70*90, so 60.
        assertEquals((height / 70f * 90).toInt(), RasterizedTextSpan(glyph(90, 70)).getSize(paint, "x", 0, 1, metrics))
        // getSize also copies the paint's font metrics into the object it is given.
        assertEquals(paint.fontMetricsInt.ascent, metrics.ascent)
        assertEquals(paint.fontMetricsInt.bottom, metrics.bottom)
        // An absent width gives 0, and null metrics are accepted.
        assertEquals(0, RasterizedTextSpan(glyph(null, 70)).getSize(paint, "x", 0, 1, null))
    }

    @Test
    fun drawsTheBackgroundAndTheGlyphInTheFontTablesTypeface() {
        val span = RasterizedTextSpan(glyph(90, 70))
        val paint = TextPaint().apply { textSize = 40f; bgColor = Color.YELLOW; typeface = Typeface.SERIF }
        val width = span.getSize(paint, "x", 0, 1, null)
        val drawn = mutableListOf<Any>()
        val canvas = object : Canvas() {
            override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, p: Paint) {
                drawn.addAll(listOf(left, top, right, bottom, p.color))
            }
            override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, p: Paint) {
                drawn.addAll(listOf(String(text, index, count), x, y, p.typeface))
            }
        }
        span.draw(canvas, SpannableString("x").apply { setSpan(span, 0, 1, 0) }, 0, 1, 5f, 0, 30, 40, paint)
        // The background spans x to x plus the size, top to bottom, in bgColor; the glyph's code
        // units are drawn at x and the baseline in the font table's typeface.
        assertEquals(listOf(5f, 0f, 5f + width, 40f, Color.YELLOW, "\uD83D\uDE00", 5f, 30f, Typeface.MONOSPACE), drawn)
        // Typeface and color are put back afterward, so the caller's paint keeps its serif face
        // and its default black.
        assertSame(Typeface.SERIF, paint.typeface)
        assertEquals(Color.BLACK, paint.color)
    }

    @Test
    fun aRasterizerIsRequired() {
        // A null rasterizer is rejected at construction with this exact message.
        val error = assertThrows(NullPointerException::class.java) { RasterizedTextSpan(null) }
        assertEquals("rasterizer cannot be null", error.message)
    }
}
