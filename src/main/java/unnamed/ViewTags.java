package unnamed;

import java.util.WeakHashMap;

/** Data kept for views while they live. */
public final class ViewTags {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
