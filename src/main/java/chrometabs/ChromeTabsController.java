package chrometabs;

import android.app.Activity;
import android.content.ComponentName;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

/**
 * Keeps the connection to the Custom Tabs service of the user's browser while a screen is started,
 * so links open in a warmed-up tab. Without such a browser, links go to the fallback.
 */
public class ChromeTabsController {

    /**
     * Opens a link when no browser supports Custom Tabs.
     */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }

    private CustomTabsClient client;
    private CustomTabsServiceConnection connection;
    private CustomTabsSession session;

    /**
     * Opens the uri in a Custom Tab, or hands it to the fallback when no browser supports them.
     */
    public static void launch(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        String packageName = ChromeTabsHelper.getPackageName(activity);
        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        } else {
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    /**
     * The session of the bound service, created on first use; null while nothing is bound.
     */
    public CustomTabsSession session() {
        if (client == null) {
            session = null;
        } else if (session == null) {
            session = client.newSession(null);
        }
        return session;
    }

    /**
     * Binds to the Custom Tabs service; does nothing when already bound or when no browser
     * supports Custom Tabs.
     */
    public void bind(Activity activity) {
        if (client != null) return;
        String packageName = ChromeTabsHelper.getPackageName(activity);
        if (packageName == null) return;

        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient customTabsClient) {
                client = customTabsClient;
                client.warmup(0L);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                client = null;
                session = null;
            }
        };
        CustomTabsClient.bindCustomTabsService(activity, packageName, connection);
    }

    /**
     * Unbinds from the service bound by {@link #bind}, with the same activity.
     */
    public void unbind(Activity activity) {
        if (connection == null) return;
        activity.unbindService(connection);
        client = null;
        session = null;
        connection = null;
    }
}
