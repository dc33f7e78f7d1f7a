/*
 * Adapts MainActivity.onShowFileChooser to a two-argument Kotlin function, so ChromeClient can
 * call the activity without knowing its type. The receiver given to the constructor has to be a
 * MainActivity, because invoke casts it.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.ixvolio.app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** The function reference to MainActivity.onShowFileChooser. */
public final class FileChooserRef extends FunctionReferenceImpl implements Function2 {
    public FileChooserRef(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object callback, Object params) {
        ((MainActivity) receiver).onShowFileChooser((ValueCallback<Uri[]>) callback, (WebChromeClient.FileChooserParams) params);
        // Function2 needs a result, and Unit stands for none.
        return Unit.INSTANCE;
    }
}
