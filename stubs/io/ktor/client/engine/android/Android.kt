// Stand-in for ktor-client-android, which no registry here serves: the engine factory hands on to
// ktor's served OkHttp engine.
package io.ktor.client.engine.android

import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttp

/**
 * Configured through plain HttpClientEngineConfig, not ktor's AndroidEngineConfig, so its timeout
 * settings are absent.
 */
object Android : HttpClientEngineFactory<HttpClientEngineConfig> by OkHttp
