package unnamed;

import kotlin.text.StringsKt;

public final class StringPrefixes {
    public static boolean contains(String text, String other) {
        return StringsKt.contains(text, other, false);
    }
}
