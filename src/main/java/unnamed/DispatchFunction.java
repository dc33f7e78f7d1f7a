/*
 * Adapts a single-argument call into one of thirty static methods, chosen by the byte fixed at
 * construction. An instance holds only that byte, so it always routes to the same target. invoke
 * casts its argument to the type that target takes, passes it on, and returns the target's result
 * unchanged.
 */
package unnamed;

import io.ktor.client.HttpClient;
import io.ktor.client.HttpClientConfig;
import io.ktor.client.HttpClientEngineContainer;
import io.ktor.client.HttpClientEngineContainerKt;
import io.ktor.client.HttpClientJvmKt;
import io.ktor.client.HttpClientKt;
import io.ktor.client.engine.HttpClientEngineConfig;
import io.ktor.client.engine.HttpClientEngineFactory;
import io.ktor.client.plugins.DefaultRequest;
import io.ktor.client.plugins.DoubleReceivePluginKt;
import io.ktor.client.plugins.HttpCallValidatorKt;
import io.ktor.client.plugins.HttpClientPlugin;
import io.ktor.client.plugins.HttpPlainTextKt;
import io.ktor.client.plugins.HttpRedirectKt;
import io.ktor.client.plugins.HttpRequestLifecycleKt;
import io.ktor.client.plugins.HttpRequestRetryKt;
import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.client.plugins.cache.HttpCache;
import io.ktor.client.plugins.cache.HttpCacheEntry;
import io.ktor.client.plugins.cache.HttpCacheLegacyKt;
import io.ktor.client.plugins.cache.storage.CachedResponseData;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.request.HttpRequestKt;
import io.ktor.client.request.forms.FormBuildersKt;
import io.ktor.client.utils.HeadersKt;
import io.ktor.events.EventDefinition;
import io.ktor.events.Events;
import io.ktor.http.FileContentTypeKt;
import io.ktor.http.HeadersBuilder;
import io.ktor.http.URLBuilder;
import io.ktor.network.sockets.DatagramSendChannelBaseKt;
import io.ktor.openapi.ExtensibleMixinSerializer;
import io.ktor.openapi.Header;
import io.ktor.openapi.MediaType;

public final class DispatchFunction implements UnaryFunction {

    /**
     * Selector read by invoke on every call. Values 0 to 28 pick a listed case, and every other
     * value falls to the default target, including negative ones because byte is signed.
     */
    public final byte kind;

    /**
     * Creates new {@link DispatchFunction} of specific kind
     *
     * @param kind determines which delegate function to choose
     */
    public DispatchFunction(byte kind) {
        // The value is not range-checked here. An out-of-range value shows up only by being routed
        // to the default case.
        this.kind = kind;
    }

    /**
     * Delegates invocations to a specific function
     * chosen by {@link #kind}.
     *
     * @param param to call a function with
     * @return result of underlying delegate invocation
     */
    @Override
    public Object invoke(Object param) {
        // The cast in each case means a param of the wrong runtime type fails with
        // ClassCastException before the target runs. For example, kind 5 with an Integer param
        // throws instead of calling the target. A null param passes every cast unchanged.
        switch (kind) {
            case 0:
                return DatagramSendChannelBaseKt.a((Throwable) param);
            case 1:
                return DefaultRequest.DefaultRequestBuilder.a((URLBuilder) param);
            case 2:
                return DoubleReceivePluginKt.a((ClientPluginBuilder) param);
            case 3:
                return DoubleReceivePluginKt.c((ClientPluginBuilder) param);
            case 4:
                return Events.a((EventDefinition) param);
            case 5:
                return ExtensibleMixinSerializer.b((String) param);
            case 6:
                return FileContentTypeKt.c((ContentTypeInfo) param);
            case 7:
                return FormBuildersKt.b((HttpRequestBuilder) param);
            case 8:
                return FormBuildersKt.a((HttpRequestBuilder) param);
            case 9:
                return Header.Builder.a((MediaType.Builder) param);
            case 10:
                return HeadersKt.a((HeadersBuilder) param);
            case 11:
                return HttpCache.a((CachedResponseData) param);
            case 12:
                return HttpCacheLegacyKt.a((HttpCacheEntry) param);
            case 13:
                return HttpCallValidatorKt.a((ClientPluginBuilder) param);
            case 14:
                return HttpClient.a((HttpClient) param);
            case 15:
                // Cases 15, 17 and 23 pass param on uncast, so no type check happens here for
                // those three targets.
                return HttpClientConfig.h(param);
            case 16:
                return HttpClientConfig.c((HttpClientEngineConfig) param);
            case 17:
                return HttpClientConfig.a(param);
            case 18:
                return HttpClientEngineContainerKt.a((HttpClientEngineContainer) param);
            case 19:
                return HttpClientEngineContainerKt.b((HttpClientEngineContainer) param);
            case 20:
                return HttpClientEngineFactory.a((HttpClientEngineConfig) param);
            case 21:
                return HttpClientJvmKt.b((HttpClientConfig) param);
            case 22:
                return HttpClientKt.a((HttpClientConfig) param);
            case 23:
                return HttpClientPlugin.a(param);
            case 24:
                return HttpPlainTextKt.a((ClientPluginBuilder) param);
            case 25:
                return HttpRedirectKt.a((ClientPluginBuilder) param);
            case 26:
                return HttpRequestKt.a((URLBuilder) param);
            case 27:
                return HttpRequestKt.b((URLBuilder) param);
            case 28:
                return HttpRequestLifecycleKt.c((ClientPluginBuilder) param);
            // Reached for kind 29 and above and for any negative kind. For example, kind -1 and
            // kind 100 both call this target with param cast to ClientPluginBuilder.
            default:
                return HttpRequestRetryKt.a((ClientPluginBuilder) param);
        }
    }
}
