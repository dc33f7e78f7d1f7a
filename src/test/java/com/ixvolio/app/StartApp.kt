/*
 * Runs as a JUnit test so the app can be launched and drawn on the host JVM; native graphics mode
 * makes Canvas calls render real pixels into the bitmap.
 */
package com.ixvolio.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

// The app's start on its host here, not a test: launches MainActivity in Robolectric, with the URL of
// -Durl as the intent's data and no network with -Doffline, prints what the screen holds and saves a
// picture of the window as target/screen.png.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // No offline property means online, and no url property gives null, so the launcher intent
        // is used.
        val activity = startMain(online = System.getProperty("offline") == null, url = System.getProperty("url")).get()
        // Idling first lets posted work run before the screen is read.
        shadowOf(Looper.getMainLooper()).idle()
        if (activity.offlineView?.visibility == View.VISIBLE) {
            println("Screen: the offline view, \"${activity.getString(R.string.offline_message)}\" with a Retry button")
        } else {
            println("Loaded URL: ${shadowOf(activity.webView).lastLoadedUrl}")
        }
        val window = activity.window.decorView
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        // outputStream fails if the target folder does not exist, as it creates no folders; PNG is
        // lossless, so 100 has no effect.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window saved to target/screen.png")
    }
}
