/*
 * Converts UpdateInfo objects to and from kotlinx.serialization formats using a fixed four-element
 * descriptor: an int versionCode followed by three strings. The descriptor is built once in the
 * static block and shared by getDescriptor, deserialize and serialize. childSerializers lists the
 * element serializers in the same index order. Decoding records which elements arrived in a bit
 * mask that is passed to the UpdateInfo constructor, while encoding hands field writing to
 * UpdateInfo itself.
 */
package unnamed;

import com.ixvolio.app.UpdateInfo;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class UpdateInfoSerializer implements GeneratedSerializer {
    public static final UpdateInfoSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        UpdateInfoSerializer serializer = new UpdateInfoSerializer();
        INSTANCE = serializer;
        // The element count 4 must match the four addElement calls below and the four slots in
        // childSerializers. The false argument marks each element as non-optional.
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.ixvolio.app.UpdateInfo", serializer, 4);
        generatedDescriptor.addElement("versionCode", false);
        generatedDescriptor.addElement("versionName", false);
        generatedDescriptor.addElement("apkUrl", false);
        generatedDescriptor.addElement("releaseNotes", false);
        descriptor = generatedDescriptor;
    }

    @Override
    public KSerializer[] childSerializers() {
        KSerializer[] serializers = new KSerializer[4];
        serializers[0] = IntSerializer.INSTANCE;
        // One string serializer instance fills indexes 1 to 3, matching the three string elements.
        KSerializer stringSerializer = StringSerializer.INSTANCE;
        serializers[1] = stringSerializer;
        serializers[2] = stringSerializer;
        serializers[3] = stringSerializer;
        return serializers;
    }

    @Override
    public Object deserialize(Decoder decoder) {
        int versionCode;
        String versionName;
        String apkUrl;
        String releaseNotes;
        // bit mask of the elements that were read
        int seenMask;
        int index;
        SerialDescriptor descriptor = this.getDescriptor();
        CompositeDecoder composite = decoder.beginStructure(descriptor);
        // When the format reports sequential decoding, elements are read directly in index order 0
        // to 3 without asking for indexes.
        boolean sequential = composite.decodeSequentially();
        if (sequential) {
            versionCode = composite.decodeIntElement(descriptor, 0);
            versionName = composite.decodeStringElement(descriptor, 1);
            apkUrl = composite.decodeStringElement(descriptor, 2);
            releaseNotes = composite.decodeStringElement(descriptor, 3);
            // 15 is 1|2|4|8, which marks all four elements as read.
            seenMask = 15;
        } else {
            boolean decoding = true;
            int mask = 0;
            // Elements that never arrive keep these values: 0 for versionCode and null for the
            // strings.
            versionCode = 0;
            versionName = null;
            apkUrl = null;
            releaseNotes = null;

            while (decoding) {
                index = composite.decodeElementIndex(descriptor);
                // Each element index sets its own bit, so if only versionName and apkUrl arrive
                // the mask ends as 2|4 = 6. The loop stops at DECODE_DONE, and any index outside 0
                // to 3 throws UnknownFieldException.
                switch (index) {
                    case CompositeDecoder.DECODE_DONE:
                        decoding = false;
                        break;
                    case 0:
                        versionCode = composite.decodeIntElement(descriptor, 0);
                        mask |= 1;
                        break;
                    case 1:
                        versionName = composite.decodeStringElement(descriptor, 1);
                        mask |= 2;
                        break;
                    case 2:
                        apkUrl = composite.decodeStringElement(descriptor, 2);
                        mask |= 4;
                        break;
                    case 3:
                        releaseNotes = composite.decodeStringElement(descriptor, 3);
                        mask |= 8;
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            seenMask = mask;
        }

        // Reached only after all elements are consumed; an exception thrown above skips it.
        composite.endStructure(descriptor);
        return new UpdateInfo(seenMask, versionCode, versionName, apkUrl, releaseNotes, null);
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        UpdateInfo info = (UpdateInfo) value;
        SerialDescriptor descriptor = this.getDescriptor();
        CompositeEncoder composite = encoder.beginStructure(descriptor);
        // Field writing is delegated to UpdateInfo, bracketed by beginStructure and endStructure
        // on the same descriptor.
        UpdateInfo.write$Self$app(info, composite, descriptor);
        composite.endStructure(descriptor);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
