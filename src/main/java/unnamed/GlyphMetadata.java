/*
 * Reads the field offsets of one table through its vtable, in the flatbuffers layout.
 */
package unnamed;

import java.nio.ByteBuffer;

/** A view of one flatbuffers table: the buffer, the table's position in it, and its fields through the vtable. */
public final class GlyphMetadata {
    public final ByteBuffer buffer;
    public final int position;

    public GlyphMetadata(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /** The field's offset from the table's position, or 0 when the table has no such field. */
    public int fieldOffset(int vtableOffset) {
        // The table starts with a signed offset back to its vtable.
        int vtable = position - buffer.getInt(position);
        // The vtable's first short is its size in bytes. With a size of 6, an offset of 4 reads
        // the stored slot, and an offset of 8 gives 0.
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
