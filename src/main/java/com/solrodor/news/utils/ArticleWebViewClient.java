/*
 * WebViewClient for article pages that reports load results to a PageCallback. In express mode it
 * also intercepts link taps and hands them to an ArticleLinkListener instead of letting the
 * WebView navigate. Configured-domain links with a numeric id open as articles. A link to the
 * article already shown goes to onSameArticle, and galleries and foreign domains open in the
 * browser. After routing a tap it sets handledNavigation, so onPageFinished stays silent until
 * onPageStarted clears the flag. Host-lookup errors are ignored, and other load errors call
 * onLoadFailed.
 */
package com.solrodor.news.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.di2.DependencyRegistry;

import com.coventry.telegraph.R;
import com.alsazo.remote.util.ArticleUrlProcessor;

public class ArticleWebViewClient extends WebViewClient {
    public interface PageCallback {
        void onPageLoaded();
        void onLoadFailed();
        boolean onRenderFailed(boolean didCrash);
        void onSameArticle();
    }

    private ArticleLinkListener linkListener;
    private PageCallback pageCallback;
    /**
     * True once a tapped link was routed elsewhere; it suppresses onPageLoaded until the next
     * onPageStarted.
     */
    private boolean handledNavigation;
    /**
     * elapsedRealtime of the last accepted tap, used for the one-second debounce; 0 until the
     * first tap.
     */
    private long lastNavigationTime = 0;
    private boolean expressMode;
    private final DependencyRegistry locator = new DependencyRegistry();

    public ArticleLinkListener getLinkListener() {
        return linkListener;
    }

    private void openInBrowser(String url) {
        linkListener.openExternalLink(url, true);
    }

    private static boolean isNumeric(String str) {
        // Accepts an optional sign, digits and an optional fraction: "4821" and "-1.5" match,
        // "12a" does not. The empty string also matches, which is why handleArticleLink checks
        // isEmpty first.
        return str.matches("[+-]?\\d*(\\.\\d+)?");
    }

    private void handleArticleLink(String url, String articleId) {
        // Example: id "abc" or an empty id goes to openExternalLink with fromShare false, while
        // "4821" goes to openArticle.
        if (TextUtils.isEmpty(articleId) || !isNumeric(articleId)) {
            linkListener.openExternalLink(url, false);
        } else {
            linkListener.openArticle(url, articleId);
        }
    }

    /**
     * After reset, shouldOverrideUrlLoading stops every link load, and the null-checked page
     * callbacks are skipped.
     */
    public void reset() {
        pageCallback = null;
        linkListener = null;
    }

    public void setLinkListener(ArticleLinkListener linkListener) {
        this.linkListener = linkListener;
    }

    public void setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    public void enableExpressMode() {
        expressMode = true;
    }

    private boolean isExpressLink(WebView webView, String url) {
        Resources res = webView.getContext().getResources();
        String widgetId = res.getString(R.string.article_widgetId);

        // if widget id not configured at all, don't bother with this
        if (widgetId.isEmpty()) {
            return false;
        }

        // A URL that contains the widget id and is not an image gallery is an express link, which
        // the WebView is left to load itself.
        return url.contains(widgetId) && !url.contains(res.getString(R.string.image_gallery_type));
    }

    public void onPageFinished(WebView webView, String url) {
        // only tell page callback if no link was opened
        if (pageCallback != null && !handledNavigation) {
            pageCallback.onPageLoaded();
        }
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // clear flag, ready for next page, next link
        handledNavigation = false;
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // This overload is the older pre-WebResourceRequest form and follows the same rule as the
        // one below: DNS resolution failures do not report onLoadFailed.
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            return;
        }

        if (pageCallback != null) {
            pageCallback.onLoadFailed();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (pageCallback != null) {
            return pageCallback.onRenderFailed(detail.didCrash());
        }

        // report the render process crash as handled when no callback is set
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Without a listener, for example after reset, the load is stopped and the WebView is not
        // told to override.
        if (linkListener == null) {
            webView.stopLoading();
            return false;
        }

        // Applies in every mode, before the express check. Example: with last accepted at 10000
        // ms, taps at 10400 and 10900 are swallowed because the time is not updated for them, and
        // a tap at 11100 goes through.
        if (Math.abs(SystemClock.elapsedRealtime() - lastNavigationTime) < 1000) {
            return true;
        }

        lastNavigationTime = SystemClock.elapsedRealtime();

        // Outside express mode, or for an express link, control falls through to false and the
        // WebView loads the URL itself.
        if (expressMode && !isExpressLink(webView, url)) {
            Context context = webView.getContext();
            String expressDomain = context.getString(R.string.express_domain);
            ArticleUrlProcessor urlProcessor = new ArticleUrlProcessor(url, expressDomain);
            String urlDomain = urlProcessor.getDomain();

            AppDomainMatcher appDomainMatcher = locator.get(AppDomainMatcher.class);
            if(appDomainMatcher.isConfiguredAppDomain(urlDomain, true)) {
                // check if it is a gallery link then open in browser
                if (url.contains(context.getString(R.string.image_gallery_type))) {
                    openInBrowser(url);
                } else {

                    // check if url contains same articleId from express
                    String articleId = urlProcessor.getArticleId();
                    // The article id of the page currently shown is compared with the tapped
                    // link's id, so a link to the same article triggers onSameArticle instead of
                    // reopening it.
                    String expressArticleId = new ArticleUrlProcessor(webView.getUrl(), expressDomain).getArticleId();

                    if (expressArticleId.equals(articleId)) {
                        pageCallback.onSameArticle();
                    } else {
                        handleArticleLink(url, articleId);
                    }
                }
            } else {
                openInBrowser(url);
            }
            // mark handled, so no further processing within the URL should be done
            handledNavigation = true;
            return true;
        }

        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Same rule as the legacy overload: only errors other than host lookup are reported, and
        // only while a callback is set.
        if (error.getErrorCode() == ERROR_HOST_LOOKUP) {
            return;
        }

        if (pageCallback != null) {
            pageCallback.onLoadFailed();
        }
    }

}
