/*
 * Hosts the main web page in a WebView and builds the UI around it. onCreate runs once in a fixed
 * order: splash screen, edge-to-edge window flags, layout, download notification channel, repair
 * of the download-folder preference and creation of that folder, view lookups, WebView settings
 * and clients, the download-complete receiver, and then the first page load or the offline view.
 * One PageViews object hands the WebView, refresh layout and progress bar to the web, chrome and
 * download clients. File chooser requests pass through onShowFileChooser, which keeps the page's
 * callback until the registered result launcher answers. onDestroy unregisters the receiver that
 * onCreate registered.
 */
package com.ixvolio.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.text.StringsKt;

import unnamed.ResultContract;
import unnamed.Builders;
import unnamed.PageViews;
import unnamed.Utils;
import unnamed.DownloadReceiver;
import unnamed.Scopes;
import unnamed.ViewCompat;
import unnamed.BackPressedCallback;
import unnamed.ResultLauncher;
import unnamed.PrefNames;
import unnamed.Preconditions;
import unnamed.SupervisorJob;
import unnamed.CoroutineContext;
import unnamed.BaseActivity;
import unnamed.ScrollListener;
import unnamed.WindowHelper;
import unnamed.DownloadHandler;
import unnamed.ScopeAction;
import unnamed.ChromeClient;
import unnamed.ContextScope;
import unnamed.WebClient;
import unnamed.ClickListener;
import unnamed.ViewCallback;
import unnamed.ScopeHolder;
import unnamed.FileChooserRef;
import unnamed.UpdateCheckCoroutine;
import unnamed.ComponentScope;
import unnamed.MainDispatchers;
import unnamed.SplashScreenApi31;
import unnamed.SplashScreen;

public final class MainActivity extends BaseActivity {
    public WebView webView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ProgressBar progressBar;
    public ViewStub offlineStub;
    public View offlineView;

    /**
     * Set in onShowFileChooser and held until the chooser result comes back; each new request
     * overwrites it, so only the latest pending callback is kept.
     */
    public ValueCallback<Uri[]> fileChooserCallback;

    /**
     * Registered in onCreate and set back to null in onDestroy after unregistering, so a repeated
     * destroy pass skips the unregister call.
     */
    public DownloadReceiver downloadCompleteReceiver;

    public final ResultLauncher resultLauncher;

    public MainActivity() {
        ResultContract contract = new ResultContract((byte) 0);
        ViewCallback resultCallback = new ViewCallback(this);
        // Each construction takes a fresh number from nextRequestCode, e.g. "activity_rq#0" and
        // then "activity_rq#1", so every instance registers under its own key; the callback built
        // from this activity receives the chooser result.
        resultLauncher = activityResultRegistry.register("activity_rq#" + nextRequestCode.getAndIncrement(), this, contract, resultCallback);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SplashScreen splashScreen;
        // Android 12 (S) and later use the platform splash variant and older versions the compat
        // one; install() runs before super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            splashScreen = new SplashScreenApi31(this);
        } else {
            splashScreen = new SplashScreen(this);
        }
        splashScreen.install();

        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowHelper.applyApi35(window);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowHelper.applyApi30(window);
        } else {
            // Below Android 11 the legacy flags are OR-ed into the current ones, so flags already
            // set are kept, and the layout extends under the status and navigation bars.
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_main);

        // Channels exist only from Android 8 (O). Creating "download_channel" again on every
        // launch is harmless, because the system keeps the user's own settings for a channel id
        // that already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.download_channel_name);
            String channelDesc = getString(R.string.download_channel_desc);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationChannel channel = new NotificationChannel("download_channel", channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(channelDesc);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setSound(soundUri, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }

        SharedPreferences prefs = getSharedPreferences(PrefNames.defaultName(this), Context.MODE_PRIVATE);
        // The one-time flag is written in the same apply() as the default path, so the default is
        // stored only on the first launch and later choices are kept.
        if (!prefs.getBoolean("pref_migration_completed", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("pref_migration_completed", true);
            editor.putString("pref_download_path", getString(R.string.pref_download_path_default));
            editor.apply();
        }
        SharedPreferences prefs2 = getSharedPreferences(PrefNames.defaultName(this), Context.MODE_PRIVATE);
        // A stored null is treated as empty text, which fails both checks below, so no reset
        // follows.
        String currentPath = prefs2.getString("pref_download_path", "");
        if (currentPath == null) {
            currentPath = "";
        }
        // Reset old absolute or sdcard-based paths to the default folder
        if (StringsKt.contains(currentPath, "sdcard/", false) || StringsKt.startsWith(currentPath, "/", false)) {
            // For example "/storage/x" starts with "/" and "mnt/sdcard/x" contains "sdcard/"
            // (case-sensitive match), so both are replaced; a relative name such as "Files" is
            // kept.
            SharedPreferences.Editor editor2 = prefs2.edit();
            editor2.putString("pref_download_path", getString(R.string.pref_download_path_default));
            editor2.apply();
        }

        try {
            // The stored value is a folder name under the public Downloads directory. Any
            // exception is only printed, so startup goes on, and a false result from mkdirs is
            // ignored.
            File baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            SharedPreferences prefs3 = getSharedPreferences(PrefNames.defaultName(this), Context.MODE_PRIVATE);
            String folderName = prefs3.getString("pref_download_path", getString(R.string.pref_download_path_default));
            if (folderName == null) {
                // Reached only when the stored value is null; a missing key already yields the
                // resource default.
                folderName = "APPFILES";
            }
            if (!StringsKt.startsWith(folderName, "content://", false)) {
                File targetDir = new File(baseDir, folderName);
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        FloatingActionButton fab = findViewById(R.id.fab_settings);
        fab.setOnClickListener(new ClickListener(this, (byte) 0));

        View root = findViewById(R.id.root_container);
        ViewCallback paddingCallback = new ViewCallback(fab);
        ViewCompat.setOnApplyWindowInsetsListener(root, paddingCallback);
        splashScreen.setKeepCondition(new Utils((byte) 21));

        BackPressedCallback callback = new BackPressedCallback(this);
        getBackDispatcher().addCallback(callback, this);

        this.webView = findViewById(R.id.web);
        this.swipeRefreshLayout = findViewById(R.id.swipe);
        this.progressBar = findViewById(R.id.progress_bar);
        this.offlineStub = findViewById(R.id.offline_stub);

        // PageViews is the state shared by the web, chrome and download clients. Its fields are
        // filled only after the null checks below, so the clients built later always get non-null
        // views.
        PageViews pageViews = new PageViews(this);
        if (this.webView == null) {
            Preconditions.throwUninitialized("webView");
            throw null;
        }
        SwipeRefreshLayout swipeRefreshLayout2 = this.swipeRefreshLayout;
        if (swipeRefreshLayout2 == null) {
            Preconditions.throwUninitialized("swipeRefreshLayout");
            throw null;
        }
        ProgressBar progressBar2 = this.progressBar;
        if (progressBar2 == null) {
            Preconditions.throwUninitialized("progressBar");
            throw null;
        }
        // A reference to this activity's onShowFileChooser, given to the chrome client so that
        // file-input requests from the page reach this activity.
        FileChooserRef fileChooserRef = new FileChooserRef(2, this, MainActivity.class, "onShowFileChooser", "onShowFileChooser(Landroid/webkit/ValueCallback;Landroid/webkit/WebChromeClient$FileChooserParams;)V", 0);

        pageViews.webView = this.webView;
        pageViews.swipeRefreshLayout = swipeRefreshLayout2;
        pageViews.progressBar = progressBar2;

        this.webView.setOnScrollChangeListener(new ScrollListener(swipeRefreshLayout2));

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The suffix is appended to the platform's default agent string rather than replacing it,
        // so the server can tell this WebView apart from a plain browser.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " AppWebView/1.0");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        // Remote WebView debugging is switched on only in debuggable builds.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        CookieManager.getInstance().setAcceptCookie(true);
        // Since Android 5 WebViews refuse third-party cookies by default; this setting applies
        // only to this one WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);

        ViewCallback refreshCallback = new ViewCallback(this.webView);
        swipeRefreshLayout2.setOnRefreshListener(refreshCallback);

        this.webView.setWebViewClient(new WebClient(pageViews));
        this.webView.setWebChromeClient(new ChromeClient(pageViews, fileChooserRef));
        this.webView.setDownloadListener(new DownloadHandler(pageViews));

        this.downloadCompleteReceiver = new DownloadReceiver(this, (byte) 1);
        // The system download manager sends this broadcast. From Android 13 (TIRAMISU) the export
        // flag is passed explicitly, and registration branches by version because the flag
        // argument only exists from Android 8.
        IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.downloadCompleteReceiver, filter, null, null, Context.RECEIVER_EXPORTED);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(this.downloadCompleteReceiver, filter, null, null, 0);
            } else {
                registerReceiver(this.downloadCompleteReceiver, filter, null, null);
            }
        }

        Intent intent = getIntent();
        String linkUrl = null;
        Uri data = intent != null ? intent.getData() : null;
        if (data != null) {
            String scheme = data.getScheme();
            // Only http and https links from the launching intent are loaded, compared without
            // regard to case, so "HTTPS" also passes. Any other scheme, or an intent with no data,
            // falls back to the fixed start page.
            if ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) {
                linkUrl = data.toString();
            }
        }
        String url = linkUrl != null ? linkUrl : "https://portal.example/";
        // When online, the refresh spinner is shown before the load starts. When offline, no page
        // is loaded at all and only the offline view is shown.
        if (isOnline()) {
            SwipeRefreshLayout srl2 = this.swipeRefreshLayout;
            if (srl2 != null) {
                srl2.setRefreshing(true);
                if (this.webView != null) {
                    this.webView.loadUrl(url);
                } else {
                    Preconditions.throwUninitialized("webView");
                    throw null;
                }
            } else {
                Preconditions.throwUninitialized("swipeRefreshLayout");
                throw null;
            }
        } else {
            showOfflineView();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The notification permission is needed at runtime from Android 13. The request is
            // asynchronous, and onCreate goes on without waiting for the answer.
            if (checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1001);
            }
        }

        // Get or lazily create the lifecycle-bound coroutine scope, then launch the coroutine in it
        ComponentScope componentScope = this.componentScope;
        ScopeHolder scopeHolder = componentScope.scopeHolder;
        ContextScope scope;
        outer:
        while (true) {
            // Lock-free lazy creation: only the thread whose compareAndSet succeeds installs its
            // scope and launches ScopeAction on it, so that runs once. A thread that loses
            // re-reads the slot in the outer loop and takes the winner's scope. The inner loop
            // retries compareAndSet while the slot still reads null.
            scope = scopeHolder.scopeRef.get();
            if (scope != null) {
                break;
            }
            SupervisorJob job = new SupervisorJob(null);
            CoroutineContext context = Scopes.plus(job, MainDispatchers.dispatcher.immediate);
            scope = new ContextScope(componentScope, context);
            AtomicReference<ContextScope> scopeRef = scopeHolder.scopeRef;
            do {
                if (scopeRef.compareAndSet(null, scope)) {
                    Builders.launch(scope, MainDispatchers.dispatcher.immediate, new ScopeAction(scope, null), 2);
                    break outer;
                }
            } while (scopeRef.get() == null);
        }
        // The update check is launched into the same scope on every onCreate, including again when
        // the activity is recreated.
        Builders.launch(scope, null, new UpdateCheckCoroutine(this, null), 3);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that exception is swallowed so destroy always completes.
        if (this.downloadCompleteReceiver != null) {
            try {
                unregisterReceiver(this.downloadCompleteReceiver);
            } catch (Exception e) {
                // ignored
            }
            this.downloadCompleteReceiver = null;
        }
    }

    /**
     * The callback is stored before launching because the result comes back later through the
     * launcher's callback. params.createIntent builds the chooser intent from the page's
     * file-input request.
     */
    public final void onShowFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        this.fileChooserCallback = callback;
        this.resultLauncher.launch(params.createIntent());
    }

    /**
     * Checks only the active network. Wi-Fi or cellular counts as online even without the INTERNET
     * capability, while any other transport counts only if it reports NET_CAPABILITY_INTERNET. A
     * missing service, no active network or missing capabilities all mean offline.
     */
    public final boolean isOnline() {
        ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
        if (connectivityManager == null) return false;
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) return false;
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        if (networkCapabilities == null) return false;
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return true;
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return true;
        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public final void showOfflineView() {
        if (this.webView == null) {
            Preconditions.throwUninitialized("webView");
            throw null;
        }
        // The WebView is hidden and any refresh spinner is stopped, so the offline layout is the
        // only content shown.
        this.webView.setVisibility(View.GONE);
        SwipeRefreshLayout srl = this.swipeRefreshLayout;
        if (srl != null) {
            srl.setRefreshing(false);
            if (this.offlineView == null) {
                if (this.offlineStub != null) {
                    // A ViewStub can be inflated only once. offlineView keeps the result, so later
                    // calls skip this branch and btn_retry gets its listener only on the first
                    // call.
                    this.offlineView = this.offlineStub.inflate();
                    View inflated = this.offlineView;
                    if (inflated != null) {
                        Button btnRetry = inflated.findViewById(R.id.btn_retry);
                        if (btnRetry != null) {
                            btnRetry.setOnClickListener(new ClickListener(this, (byte) 1));
                        }
                    }
                } else {
                    Preconditions.throwUninitialized("offlineStub");
                    throw null;
                }
            }
            View offlineView = this.offlineView;
            if (offlineView != null) {
                offlineView.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            Preconditions.throwUninitialized("swipeRefreshLayout");
            throw null;
        }
        return;
    }

    public static final int defaultFlag = 0;
}
