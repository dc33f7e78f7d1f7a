/*
 * Tests of the update check against a local HTTPS server whose answer each test sets through
 * published. startAndCheck launches MainActivity and polls until the check's coroutine ends; the
 * tests then inspect the dialog, the logs and the WebView, and UpdateInfo decoding is tested on
 * its own.
 */
package com.ixvolio.app

import android.content.DialogInterface
import android.os.Looper
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlinx.coroutines.job
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    companion object {
        // what the update server answers with; null answers 404
        @Volatile var published: String? = null
        private lateinit var server: HttpsServer

        @BeforeClass @JvmStatic
        fun serve() {
            val password = "changeit".toCharArray()
            val keys = KeyStore.getInstance("PKCS12")
            // The same PKCS12 file the JVM trusts serves as the server's key store, so the client
            // accepts its certificate.
            File(System.getProperty("javax.net.ssl.trustStore")).inputStream().use { keys.load(it, password) }
            val keyManagers = KeyManagerFactory.getInstance("SunX509").apply { init(keys, password) }.keyManagers
            server = HttpsServer.create(InetSocketAddress(443), 0)
            server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) })
            server.createContext("/updater/update.json") { exchange ->
                val body = published?.toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                // A length of -1 means no body, so a null answer is an empty 404.
                exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
                exchange.responseBody.use { if (body != null) it.write(body) }
            }
            server.start()
        }

        @AfterClass @JvmStatic
        fun stop() = server.stop(0)
    }

    /**
     * The channel key is extra; UpdateInfo has no such field, as the encoding test shows.
     */
    private fun info(versionCode: Int, apkUrl: String = "https://s1.downloads.example/app-$versionCode.apk") =
        """{"versionCode":$versionCode,"versionName":"$versionCode.0","apkUrl":"$apkUrl","releaseNotes":"Faster pages","channel":"stable"}"""

    // Starts MainActivity and waits for its update check to end.
    private fun startAndCheck(): MainActivity {
        val activity = startMain().get()
        // The check runs as a child of the activity's scope's Job, so the loop waits until no
        // child is active.
        val job = activity.componentScope.scopeHolder.scopeRef.get()!!.coroutineContext.job
        // Up to 200 rounds of 50 ms, about ten seconds, each idling the main looper so main-thread
        // work can run.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (job.children.none { it.isActive }) return activity
            Thread.sleep(50)
        }
        fail("the update check did not end")
        // fail always throws; this line only gives the function a return on that path.
        throw AssertionError()
    }

    @Test
    fun aNewerPublishedVersionIsOffered() {
        // Version 2 is newer than the running app, which info(1) matches in the next test.
        published = info(2)
        val activity = startAndCheck()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Version 2.0 is available", shadowOf(dialog).title)
        assertEquals("Faster pages", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://s1.downloads.example/app-2.apk", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun nothingIsOfferedForTheSameVersionABadOrNoAnswer() {
        // Same version, a blank apk URL, a document missing releaseNotes, and a 404: none may
        // offer an update or keep the portal from loading.
        for (answer in listOf(info(1), info(2, apkUrl = " "), """{"versionCode":2,"versionName":"2.0","apkUrl":"u"}""", null)) {
            published = answer
            ShadowLog.clear()
            val activity = startAndCheck()
            assertNull(ShadowAlertDialog.getLatestAlertDialog())
            // Every answer but the same version logs under the UpdateManager tag.
            assertEquals(answer != info(1), ShadowLog.getLogsForTag("UpdateManager").isNotEmpty())
            assertEquals("https://portal.example/", shadowOf(activity.webView).lastLoadedUrl)
        }
        published = info(2)
        val controller = startMain()
        val scope = controller.get().componentScope.scopeHolder.scopeRef.get()!!
        // Destroying the activity must cancel its scope, so a check still running ends with it.
        controller.destroy()
        assertTrue(scope.coroutineContext.job.isCancelled)
    }

    @Test
    fun updateInfoDecodingNeedsEveryFieldAndIgnoresUnknownOnes() {
        val json = Json { ignoreUnknownKeys = true }
        val decoded = json.decodeFromString<UpdateInfo>(info(3))
        assertEquals(listOf(3, "3.0", "https://s1.downloads.example/app-3.apk", "Faster pages"),
            listOf(decoded.versionCode, decoded.versionName, decoded.apkUrl, decoded.releaseNotes))
        // Encoding leaves out channel, giving the input minus that key in the same field order.
        assertEquals(info(3).replace(""","channel":"stable"""", ""), json.encodeToString(decoded))
        val missing = assertThrows(MissingFieldException::class.java) { json.decodeFromString<UpdateInfo>("""{"versionCode":3,"apkUrl":"u"}""") }
        assertEquals(listOf("versionName", "releaseNotes"), missing.missingFields)
    }
}
