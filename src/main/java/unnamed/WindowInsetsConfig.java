package unnamed;

import android.os.Build;

/** The shared insets setting: the platform level whose insets the views are given. */
public final class WindowInsetsConfig {
    public static int level = Build.VERSION.SDK_INT;
}
