/*
 * Gives the name of the default shared preferences file, so DownloadHandler opens the same file
 * that the settings screen writes.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PrefNames {
    /** The name of the default preferences, which the settings screen edits. */
    public static String defaultName(Context context) {
        return PreferenceManager.getDefaultSharedPreferencesName(context);
    }
}
