/*
 * Launches through the activity with the request code that ActivityRegistry assigned, so the
 * result comes back to the matching callback.
 */
package unnamed;

import android.app.Activity;

/** Starts the activity that its contract makes from the input, for a result under its request code. */
public final class ResultLauncher {
    private final Activity activity;
    private final ResultContract contract;
    private final int requestCode;

    public ResultLauncher(Activity activity, ResultContract contract, int requestCode) {
        this.activity = activity;
        this.contract = contract;
        this.requestCode = requestCode;
    }

    public void launch(Object input) {
        activity.startActivityForResult(contract.createIntent(input), requestCode);
    }
}
