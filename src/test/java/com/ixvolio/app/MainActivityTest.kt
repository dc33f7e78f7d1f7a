/*
 * Robolectric tests of MainActivity, each starting a fresh activity through startMain and checking
 * it through shadows of the WebView, the activity and system services. WebView callbacks are
 * called by hand to simulate progress, finished pages, file requests and downloads, while
 * preferences and the Downloads directory persist across starts within one test.
 */
package com.ixvolio.app

import android.app.Activity
import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Insets
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.util.Pair
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PrefNames

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun loadedUrl(activity: MainActivity) = shadowOf(activity.webView).lastLoadedUrl

    @Test
    fun opensThePortalOrTheHttpLinkItWasOpenedWith() {
        // No data loads the portal and an http link loads as given, but an ftp link is not
        // followed and the portal loads instead.
        assertEquals("https://portal.example/", loadedUrl(startMain().get()))
        assertEquals("http://example.org/a", loadedUrl(startMain(url = "http://example.org/a").get()))
        assertEquals("https://portal.example/", loadedUrl(startMain(url = "ftp://example.org/a").get()))
        // Starting the activity also registers the download notification channel, found by its id.
        val notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        assertNotNull(notifications!!.getNotificationChannel("download_channel"))
    }

    @Test
    fun progressRefreshAndPullToRefreshAtTheTop() {
        val activity = startMain().get()
        val web = activity.webView
        val swipe = activity.swipeRefreshLayout
        // A freshly started page counts as refreshing until the WebViewClient reports it finished.
        assertTrue(swipe.isRefreshing)
        shadowOf(web).webChromeClient.onProgressChanged(web, 40)
        assertEquals(View.VISIBLE, activity.progressBar.visibility)
        assertEquals(40, activity.progressBar.progress)
        shadowOf(web).webViewClient.onPageFinished(web, "https://portal.example/")
        assertFalse(swipe.isRefreshing)
        assertEquals(View.GONE, activity.progressBar.visibility)

        // Pull-to-refresh follows the scroll position: at 300 it is off, back at 0 it is on again.
        web.scrollTo(0, 300)
        assertFalse(swipe.isEnabled)
        web.scrollTo(0, 0)
        assertTrue(swipe.isEnabled)
        // Down at y=10, then move and up at y=300, make a 290 pixel downward drag, past the touch
        // slop, so the layout takes it as a pull.
        val time = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_UP to 300f)) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 50f, y, 0))
        }
        // The pull reloads the page exactly once and puts the layout back into refreshing.
        assertEquals(1, shadowOf(web).reloadInvocations)
        assertTrue(swipe.isRefreshing)
    }

    @Test
    fun offlineViewUntilRetryFindsTheNetwork() {
        val activity = startMain(online = false).get()
        assertEquals(View.VISIBLE, activity.offlineView.visibility)
        assertEquals(View.GONE, activity.webView.visibility)
        val retry = activity.offlineView.findViewById<View>(R.id.btn_retry)!!
        // Retrying while still offline keeps the offline view and does not reload.
        retry.performClick()
        assertEquals(View.VISIBLE, activity.offlineView.visibility)
        assertEquals(0, shadowOf(activity.webView).reloadInvocations)
        // With the network back, the same button swaps the views and reloads once.
        setOnline(true)
        retry.performClick()
        assertEquals(View.GONE, activity.offlineView.visibility)
        assertEquals(View.VISIBLE, activity.webView.visibility)
        assertEquals(1, shadowOf(activity.webView).reloadInvocations)
    }

    @Test
    fun backGoesBackInThePageHistoryElseLeaves() {
        val activity = startMain().get()
        shadowOf(activity.webView).setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shadowOf(activity.webView).goBackInvocations)
        assertFalse(activity.isFinishing)
        // Without history back no longer calls goBack; finishing and moving the task back are both
        // accepted.
        shadowOf(activity.webView).setCanGoBack(false)
        activity.onBackPressed()
        assertEquals(1, shadowOf(activity.webView).goBackInvocations)
        assertTrue(activity.isFinishing || shadowOf(activity).isTaskMovedToBack)
    }

    @Test
    fun settingsButtonKeepsClearOfTheSystemBarsAndOpensTheSettings() {
        val activity = startMain().get()
        val fab = activity.findViewById<View>(R.id.fab_settings)!!
        val margin = (fab.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        // Bars of 24 at the top and 48 at the bottom reach the button through the root, whose
        // bottom margin must grow by the bottom inset alone.
        val bars = WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 48)).build()
        activity.findViewById<View>(R.id.root_container)!!.dispatchApplyWindowInsets(bars)
        assertEquals(margin + 48, (fab.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
        fab.performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun downloadFolderIsSetOnceAndOldPathsAreReset() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences(PrefNames.defaultName(app), Context.MODE_PRIVATE)
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // A first start stores the default folder name and creates that folder under public
        // Downloads.
        startMain()
        assertEquals("APPFILES", prefs.getString("pref_download_path", null))
        assertTrue(File(downloads, "APPFILES").isDirectory)
        // A plain name set by the user is kept and its folder created on the next start.
        prefs.edit().putString("pref_download_path", "Docs").commit()
        startMain()
        assertEquals("Docs", prefs.getString("pref_download_path", null))
        assertTrue(File(downloads, "Docs").isDirectory)
        // Values holding a slash, leading or not, are reset to the default on the next start.
        for (old in listOf("/storage/Docs", "mnt/sdcard/Docs")) {
            prefs.edit().putString("pref_download_path", old).commit()
            startMain()
            assertEquals("APPFILES", prefs.getString("pref_download_path", null))
        }
    }

    @Test
    fun aFileInputGetsThePickedFileOrNoneOnCancel() {
        val activity = startMain().get()
        // The params hand out this intent, and the activity must start that very object.
        val picker = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = picker
        }
        // Starts non-null so the cancel case below proves the callback was given null.
        var picked: Array<Uri>? = emptyArray()
        val chrome = shadowOf(activity.webView).webChromeClient
        // Returning true tells the WebView the app has taken over the file request.
        assertTrue(chrome.onShowFileChooser(activity.webView, { picked = it }, params))
        val file = Uri.parse("content://media/documents/7")
        val request = shadowOf(activity).nextStartedActivityForResult
        assertSame(picker, request.intent)
        // The picked document's Uri returns as the result data and must reach the callback as a
        // one-element array.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(file))
        assertArrayEquals(arrayOf(file), picked)

        chrome.onShowFileChooser(activity.webView, { picked = it }, params)
        // A cancel with no data must hand null to the callback, ending the request with nothing
        // picked.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertNull(picked)
    }

    @Test
    fun aDownloadIsQueuedAndItsCompletionNotified() {
        val controller = startMain()
        val activity = controller.get()
        val url = "https://portal.example/files/report.pdf"
        CookieManager.getInstance().setCookie(url, "session=abc")
        // Simulates the WebView handing over a download, with a user agent, a content disposition
        // naming report.pdf, a mime type and a length of 10.
        shadowOf(activity.webView).downloadListener.onDownloadStart(url, "Agent/1", "attachment; filename=report.pdf", "application/pdf", 10)
        val manager = activity.getSystemService(DownloadManager::class.java)!!
        assertEquals(1, shadowOf(manager).requestCount)
        val id = manager.query(DownloadManager.Query()).use { it.moveToFirst(); it.getLong(it.getColumnIndex(DownloadManager.COLUMN_ID)) }
        val request = shadowOf(shadowOf(manager).getRequest(id))
        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Saved as the disposition's file name inside the stored folder under public Downloads;
        // the cookie set above travels as a header.
        assertEquals(Uri.fromFile(File(folder, "APPFILES/report.pdf")), request.destination)
        assertEquals("report.pdf", request.title)
        assertTrue(request.requestHeaders.contains(Pair("Cookie", "session=abc")))
        assertTrue(request.requestHeaders.contains(Pair("User-Agent", "Agent/1")))

        request.status = DownloadManager.STATUS_SUCCESSFUL
        val complete = Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)
        activity.sendBroadcast(complete)
        // Idling the main looper lets the broadcast reach its receiver and the notification be
        // posted.
        shadowOf(Looper.getMainLooper()).idle()
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals("download_channel", notifications.single().channelId)
        assertEquals("report.pdf", notifications.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // After destroy the same broadcast must post nothing new, so the receiver goes with the
        // activity.
        controller.destroy()
        activity.sendBroadcast(complete)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }
}
