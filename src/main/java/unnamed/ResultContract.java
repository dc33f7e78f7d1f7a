/*
 * Describes how a launch turns its input into an Intent, and how the returned code and data become
 * the result object for the callback.
 */
package unnamed;

import android.app.Instrumentation;
import android.content.Intent;

/** Kind 0 starts an activity for its result: an Intent in, the result code and data out. */
public final class ResultContract {
    public final byte kind;

    public ResultContract(byte kind) {
        this.kind = kind;
    }

    public Intent createIntent(Object input) {
        // The input has to be an Intent, or this cast throws.
        return (Intent) input;
    }

    public Object parseResult(int resultCode, Intent data) {
        return new Instrumentation.ActivityResult(resultCode, data);
    }
}
