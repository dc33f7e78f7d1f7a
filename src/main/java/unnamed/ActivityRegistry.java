/*
 * Pairs each contract with its callback for the activity's startActivityForResult round trip.
 * register appends to two parallel lists and gives the launcher the new index as its request code.
 * dispatchResult uses the returned code to find the same pair again, parses the result with the
 * contract and hands it to the callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Keeps each registered contract and callback under its own request code and hands results back to them. */
public final class ActivityRegistry {
    private final Activity activity;
    private final List<ResultContract> contracts = new ArrayList<>();
    private final List<Consumer<Object>> callbacks = new ArrayList<>();

    public ActivityRegistry(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both lists grow together, so the new entry's index is its request code: the first
     * registration gets 0, the second 1.
     */
    public ResultLauncher register(String key, Object owner, ResultContract contract, Consumer<Object> callback) {
        contracts.add(contract);
        callbacks.add(callback);
        return new ResultLauncher(activity, contract, contracts.size() - 1);
    }

    /** Returns false for a request code that this registry did not hand out. */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        // With two registrations, codes 0 and 1 are handled, and -1 or 2 are left to the caller.
        if (requestCode < 0 || requestCode >= contracts.size()) {
            return false;
        }
        callbacks.get(requestCode).accept(contracts.get(requestCode).parseResult(resultCode, data));
        return true;
    }
}
