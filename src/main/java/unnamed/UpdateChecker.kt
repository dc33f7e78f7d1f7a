/*
 * Downloads update metadata over HTTP and compares its version code with the installed package. It
 * returns the metadata only when the remote code is higher, and returns null on bad data or any
 * exception.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.util.Log
import com.ixvolio.app.UpdateInfo
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.android.Android
import io.ktor.client.request.get
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

// Fetches the published update info and returns it only when it is newer than the installed version.
object UpdateChecker {
    /**
     * One client is shared by every check and decodes JSON while ignoring unknown fields.
     */
    val client: HttpClient = HttpClient(Android) {
        install(io.ktor.client.plugins.contentnegotiation.ContentNegotiation) {
            json(Json { ignoreUnknownKeys = true })
        }
    }

    suspend fun checkForUpdate(context: Context): UpdateInfo? = try {
        val info = client.get("https://s1.downloads.example/updater/update.json").call.body<UpdateInfo>()
        if (info.apkUrl.isBlank() || info.versionCode <= 0) {
            Log.e("UpdateManager", "Invalid update info received")
            null
        } else {
            val current = try {
                val pi = context.packageManager.getPackageInfo(context.packageName, 0)
                // On API 28 and above, the long version code is narrowed to Int.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pi.longVersionCode.toInt() else @Suppress("DEPRECATION") pi.versionCode
            } catch (e: Exception) { -1 }
            // If reading the installed version failed, current is -1, so any positive remote code
            // passes. For example, remote 12 against installed 11 returns the info.
            if (info.versionCode > current) info else null
        }
    } catch (e: Exception) {
        Log.e("UpdateManager", "Failed to check for update", e)
        null
    }
}
