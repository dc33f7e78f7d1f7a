/*
 * Loads the settings screen from its XML and keeps the download folder's summary showing the
 * folder's current value.
 */
package unnamed;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;

import com.ixvolio.app.R;

/** The settings list: the download folder, in the default preferences that MainActivity reads. */
public final class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        EditTextPreference folder = (EditTextPreference) findPreference("pref_download_path");
        folder.setSummary(folder.getText());
        folder.setOnPreferenceChangeListener((preference, value) -> {
            preference.setSummary((CharSequence) value);
            // Returning true lets the new value be saved; the summary is updated first, from the
            // value being saved.
            return true;
        });
    }
}
