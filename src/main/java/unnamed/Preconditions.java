package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** The null checks, and the action bar type that WindowDecorActionBar and ToolbarActionBar extend. */
public abstract class Preconditions {
    /** Throws as Kotlin's check of a lateinit property does. */
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** Throws NullPointerException with the message when the value is null. */
    public static void checkNotNull(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    public abstract void setHomeAsUpEnabled(boolean enabled);

    public abstract void show();

    /** Lets go of the views when another action bar takes this one's place. */
    public void release() {
    }
}
