/*
 * Helpers shared by the tests: they set Robolectric's connectivity shadow, then launch
 * MainActivity through its lifecycle, so every start begins from a known network state and intent.
 */
package com.ixvolio.app

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

// The device's network: online over Wi-Fi, or no network at all.
fun setOnline(online: Boolean) {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    shadowOf(connectivity).setDefaultNetworkActive(online)
    val wifi = ShadowNetworkCapabilities.newInstance()
    shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    // Capabilities are set only when online, so offline leaves no network with a Wi-Fi transport.
    if (online) shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
}

// Starts MainActivity as the launcher does, or as a link opened with the app does.
fun startMain(online: Boolean = true, url: String? = null): ActivityController<MainActivity> {
    setOnline(online)
    val intent = if (url == null) Intent(Intent.ACTION_MAIN) else Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // setup() drives create, start, resume and visible before the controller is returned.
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}
