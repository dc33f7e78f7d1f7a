/*
 * Holds one published version of the app, and UpdateInfoSerializer moves it to and from its
 * serialized form. Decoding goes through the secondary constructor, which gets a bit mask of the
 * fields it read. The mask check runs while the first argument is evaluated, so a missing field
 * fails with the serialization library's missing-field error before any of the !! checks can
 * throw. With four fields the full mask is 15, so a seen of 7, where releaseNotes was never read,
 * is rejected.
 */
package com.ixvolio.app

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import unnamed.UpdateInfoSerializer

// A published version of the app, as update.json gives it.
@Serializable(with = UpdateInfoSerializer::class)
class UpdateInfo(val versionCode: Int, val versionName: String, val apkUrl: String, val releaseNotes: String) {
    // The serializer's constructor: [seen] has a bit for each field read, and a required field that was
    // not read fails as in a generated serializer.
    @OptIn(InternalSerializationApi::class)
    constructor(seen: Int, versionCode: Int, versionName: String?, apkUrl: String?, releaseNotes: String?, marker: Any?) : this(
        versionCode.also { if (seen and 15 != 15) throwMissingFieldException(seen, 15, UpdateInfoSerializer.INSTANCE.descriptor) },
        versionName!!, apkUrl!!, releaseNotes!!,
    )

    companion object {
        @JvmStatic
        fun `write$Self$app`(self: UpdateInfo, output: CompositeEncoder, descriptor: SerialDescriptor) {
            // All four fields are written every time, at descriptor indices 0 to 3, in declaration
            // order.
            output.encodeIntElement(descriptor, 0, self.versionCode)
            output.encodeStringElement(descriptor, 1, self.versionName)
            output.encodeStringElement(descriptor, 2, self.apkUrl)
            output.encodeStringElement(descriptor, 3, self.releaseNotes)
        }
    }
}
