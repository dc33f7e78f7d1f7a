/*
 * Runs one of several single-argument operations picked by kind, casting the untyped argument to
 * the type that operation expects. Most kinds hand the argument to a library helper and return its
 * result, kind 3 returns the argument unchanged, and kind 16 builds a type-projection string.
 * Kinds 22, 23 and 24 form a chain: each creates the next kind as the configuration block for a
 * nested builder, ending with lenient JSON decoding.
 */
package unnamed

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.UserAgentConfig
import io.ktor.client.plugins.UserAgentKt
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.sse.SSEKt
import io.ktor.http.URLBuilder
import io.ktor.http.URLBuilderKt
import io.ktor.http.URLUtilsKt
import io.ktor.network.sockets.SocketOptions
import io.ktor.network.sockets.TcpSocketBuilder
import io.ktor.network.sockets.UDPSocketBuilder
import io.ktor.openapi.SecuritySchemeSerializer
import io.ktor.openapi.Server
import io.ktor.openapi.Servers
import io.ktor.serialization.kotlinx.SerializerLookupKt
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.collections.TreeLike
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketDeflateExtension
import kotlinx.serialization.SerializersCacheKt
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptorsKt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

// Several lambda bodies merged into one class; [kind] selects which one runs.
class ConfigLambda(val kind: Byte) : Function1<Any?, Any?> {
    // Renders a type projection (kind 16); the type reference itself is not used.
    constructor(pc: pc0) : this(16.toByte())

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Kinds 0 through 28 are matched explicitly, and any other value falls to the last branch.
        // A wrong argument type for the chosen kind fails with a ClassCastException at the cast.
        when (this.kind.toInt()) {
            0 -> return SSEKt.a(p1 as ClientPluginBuilder<*>)
            1 -> return SecuritySchemeSerializer.a(p1 as ClassSerialDescriptorBuilder)
            2 -> return (p1 as x60).iterator()
            3 -> return p1
            4 -> return SerialDescriptorsKt.b(p1 as ClassSerialDescriptorBuilder)
            5 -> return SerialDescriptorsKt.a(p1 as ClassSerialDescriptorBuilder)
            6 -> return SerializerLookupKt.a(p1 as rs)
            7 -> return SerializersCacheKt.a(p1 as ds)
            8 -> return SerializersCacheKt.c(p1 as ds)
            9 -> return Servers.Builder.a(p1 as Server.Builder)
            10 -> return TcpSocketBuilder.d(p1 as SocketOptions.TCPClientSocketOptions)
            11 -> return TcpSocketBuilder.a(p1 as SocketOptions.AcceptorOptions)
            12 -> return TcpSocketBuilder.b(p1 as SocketOptions.TCPClientSocketOptions)
            13 -> return TcpSocketBuilder.c(p1 as SocketOptions.AcceptorOptions)
            14 -> return TreeLike.b(p1 as TreeLike)
            15 -> return TreeLike.a(p1 as TreeLike)
            16 -> {
                val typeProjection = p1 as ts
                val variance = typeProjection.a
                // A null first field yields the star projection "*", so the second field is read
                // only when the first is set.
                return if (variance == null) "*" else {
                    val type = typeProjection.b
                    // A pc0 is rendered through its own a(true), and any other value falls back to
                    // toString.
                    val typeRef = (type as? pc0)?.a(true) ?: type.toString()
                    // Ordinal 0 gives the bare type, while ordinals 1 and 2 add a prefix. For
                    // example, ordinal 1 with a type rendered as "String" yields "in String".
                    when (variance.ordinal) {
                        0 -> typeRef
                        1 -> "in $typeRef"
                        2 -> "out $typeRef"
                        else -> {
                            c8.a()
                            null
                        }
                    }
                }
            }
            17 -> return UDPSocketBuilder.c(p1 as SocketOptions.UDPSocketOptions)
            18 -> return UDPSocketBuilder.b(p1 as SocketOptions.UDPSocketOptions)
            19 -> return UDPSocketBuilder.a(p1 as SocketOptions.UDPSocketOptions)
            20 -> return URLBuilderKt.a(p1 as URLBuilder)
            21 -> return URLUtilsKt.a(p1 as d00)
            22 -> {
                val httpClientConfig = p1 as HttpClientConfig<*>
                // A receiver lambda such as ContentNegotiationConfig.() -> Unit is a Function1 at
                // runtime, so this instance can stand in for it. The installed block re-enters
                // invoke with kind 23.
                httpClientConfig.install(
                    ContentNegotiation,
                    ConfigLambda(23.toByte()) as (ContentNegotiationConfig.() -> Unit)
                )
                return Unit
            }
            23 -> {
                val contentNegotiationConfig = p1 as ContentNegotiationConfig
                // The Json instance is configured by kind 24 and registered as the JSON converter
                // for content negotiation.
                contentNegotiationConfig.json(
                    Json(builderAction = ConfigLambda(24.toByte()) as (JsonBuilder.() -> Unit))
                )
                return Unit
            }
            24 -> {
                val jsonBuilder = p1 as JsonBuilder
                // Response fields with no matching property are skipped instead of failing
                // decoding.
                jsonBuilder.ignoreUnknownKeys = true
                return Unit
            }
            25 -> return UserAgentKt.a(p1 as UserAgentConfig)
            26 -> return UserAgentKt.c(p1 as ClientPluginBuilder<*>)
            27 -> return UserAgentKt.b(p1 as UserAgentConfig)
            28 -> return WebSocketDeflateExtension.Config.b(p1 as List<*>)
            else -> return WebSocketDeflateExtension.Config.c(p1 as Frame)
        }
    }
}
