/*
 * Tests of SettingsActivity, reached the way a user gets there, plus a theme check. They verify
 * the toolbar, that the root takes system-bar insets as padding, and that the download-folder
 * preference edits the same value MainActivity reads when it creates the folder.
 */
package com.ixvolio.app

import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.graphics.Insets
import android.os.Environment
import android.os.Looper
import android.preference.EditTextPreference
import android.preference.PreferenceFragment
import android.view.WindowInsets
import android.widget.ImageButton
import android.widget.ListView
import android.widget.Toolbar
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @Test
    fun toolbarWithUpButtonAndTheDownloadFolderThatMainActivityUses() {
        val main = startMain().get()
        main.findViewById<android.view.View>(R.id.fab_settings)!!.performClick()
        // The intent recorded from the settings button is replayed, so SettingsActivity starts
        // exactly as that click launches it.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val toolbar = settings.findViewById<Toolbar>(R.id.toolbar)!!
        assertEquals("Settings", toolbar.title)
        assertNotNull(toolbar.navigationIcon)
        val root = settings.findViewById<android.view.View>(R.id.settings_root)!!
        // Unlike MainActivity's button, this root takes the insets as padding: 24 on top, 48
        // below.
        root.dispatchApplyWindowInsets(WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 48)).build())
        assertEquals(listOf(24, 48), listOf(root.paddingTop, root.paddingBottom))

        val fragment = settings.fragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragment
        val folder = fragment.findPreference("pref_download_path") as EditTextPreference
        assertEquals("APPFILES", folder.text)
        assertEquals("APPFILES", folder.summary)
        // Clicking the first row opens the preference's edit dialog; its OK button stores the
        // text, and idling the looper lets the summary follow.
        fragment.view!!.findViewById<ListView>(android.R.id.list)!!.performItemClick(null, 0, 0)
        folder.editText.setText("Reports")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Reports", folder.summary)
        startMain()
        assertTrue(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Reports").isDirectory)

        // The toolbar's only ImageButton child is its navigation button; clicking it must finish
        // the activity.
        val up = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single()
        up.performClick()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun aThemeWithAnActionBarOfItsOwnIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getActivityInfo(ComponentName(app, SettingsActivity::class.java), 0)
        // The activity's theme is replaced by one with a window action bar; starting must then
        // fail with the platform's error for a toolbar set on such a window.
        info.theme = android.R.style.Theme_Material_Light
        shadowOf(app.packageManager).addOrUpdateActivity(info)
        val error = assertThrows(IllegalStateException::class.java) { Robolectric.buildActivity(SettingsActivity::class.java).setup() }
        assertTrue(error.message!!.startsWith("This Activity already has an action bar supplied by the window decor"))
    }
}
