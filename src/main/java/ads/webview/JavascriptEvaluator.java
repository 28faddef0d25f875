/*
 * Runs a JavaScript string in a web view, using evaluateJavascript from KitKat on and a
 * javascript: URL load before that.
 */
package ads.webview;

import android.os.Build;
import android.webkit.WebView;

public final class JavascriptEvaluator {

    public static void evaluate(WebView webView, String javascript) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(javascript, null);
        } else {
            webView.loadUrl("javascript:" + javascript);
        }
    }
}
