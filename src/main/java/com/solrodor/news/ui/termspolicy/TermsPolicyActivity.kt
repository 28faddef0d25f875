/*
 * Shows a terms, policy, contact or feedback page in a WebView, with a toolbar title chosen by the
 * TermsPolicyType carried in the launching intent. onCreate decodes the type, picks the title and
 * URL, and starts loading. The WebView client's callbacks then switch between the content, the
 * spinner and a no-connection view. The pageLoaded flag is shared by these callbacks and the
 * refresh handler: once a page has finished with the network up, later errors and refresh taps are
 * ignored.
 */
package com.solrodor.news.ui.termspolicy

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils
import com.coventry.telegraph.R
import com.solrodor.news.ui.termspolicy.TermsPolicyType.*
import com.solrodor.news.utils.ToolbarUtils
import com.jaltevio.sharedui.view.GeneralErrorView
import common.NetworkUtils

class TermsPolicyActivity : TermsPolicyActivityBase(), GeneralErrorView.OnRefreshListener {

  private val toolbar: Toolbar by lazy { findViewById<Toolbar>(R.id.activity_terms_policy_Toolbar)}
  private val webView: WebView by lazy { findViewById<WebView>(R.id.activity_terms_policy_WebView)}
  private val errorView: GeneralErrorView by lazy { findViewById<GeneralErrorView>(R.id.no_connection_view)}
  private val progressBar: ProgressBar by lazy { findViewById<ProgressBar>(R.id.activity_terms_policy_progressBar)}

  /**
   * Set only in onPageFinished and never reset. It gates both showNoConnectionView and onRefresh.
   */
  private var pageLoaded: Boolean = false

  private fun titleFor(termsPolicyType: TermsPolicyType): String {
    return when (termsPolicyType) {
      TERMS_AND_CONDITIONS -> getString(R.string.terms_policy_title_terms_conditions)
      PRIVACY_POLICY -> getString(R.string.terms_policy_title_privacy_policy)
      CONTACT_US -> getString(R.string.terms_policy_title_contact_us)
      GOOGLE_ADS_POLICY -> getString(R.string.terms_policy_title_google_ads_policy)
      TEADS_POLICY -> getString(R.string.terms_policy_title_teads_policy)
      COMMENTING_HOUSE_RULES -> getString(R.string.terms_policy_title_house_rules)
      EDITORIAL_COMPLAIN -> getString(R.string.terms_policy_title_edditorial_feedback)
    }
  }

  /**
   * Three types get an https URL built on the app's main domain; the rest use a complete URL
   * stored as a string resource.
   */
  private fun urlFor(termsPolicyType: TermsPolicyType): String {
    return when (termsPolicyType) {
      TERMS_AND_CONDITIONS -> getString(R.string.terms_conditions)
      PRIVACY_POLICY -> getString(R.string.privacy_policy)
      CONTACT_US -> buildUrl(R.string.contact_us_postfix)
      GOOGLE_ADS_POLICY -> getString(R.string.google_mobile_ads_policy)
      TEADS_POLICY -> getString(R.string.teads_privacy_policy)
      COMMENTING_HOUSE_RULES -> buildUrl(R.string.commenting_house_rules)
      EDITORIAL_COMPLAIN -> buildUrl(R.string.editorial_complain)
    }
  }

  private fun buildUrl(id: Int): String {
    return Uri.Builder()
        .scheme("https")
        .authority(getString(R.string.main_app_domain))
        .path(getString(id))
        .build().toString()
  }

  /**
   * Called before a retry, so the spinner replaces whatever error state was showing.
   */
  private fun showLoading() {
    webView.visibility = View.GONE
    errorView.showError(-1)
    progressBar.visibility = View.VISIBLE
  }

  private fun showContent() {
    webView.visibility = View.VISIBLE
    errorView.showError(-1)
    progressBar.visibility = View.GONE
  }

  /**
   * The default client handles the first loadUrl call, then is replaced by the client whose
   * callbacks drive the views. The cache mode serves cached copies whenever they exist and goes to
   * the network otherwise. Long-press is consumed and haptics are turned off, so text selection
   * and context menus do not appear.
   */
  @SuppressLint("SetJavaScriptEnabled")
  private fun setupWebView(url: String) {
    with(webView) {
      webViewClient = WebViewClient()
      webChromeClient = WebChromeClient()
      settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
      settings.javaScriptEnabled = true
      setOnLongClickListener { true }
      setHapticFeedbackEnabled(false)
      isLongClickable = false
      loadUrl(url)
      webViewClient = object : WebViewClient() {
        // A page can finish loading even while the device reports no network. In that case the
        // error view is shown instead and pageLoaded stays false, so a refresh is still allowed.
        override fun onPageFinished(view: WebView, url: String) {
          if (!NetworkUtils.isNetworkAvailable(this@TermsPolicyActivity)) {
            showNoConnectionView()
          } else {
            pageLoaded = true
            showContent()
          }
        }

        // Two overloads are needed because API 23 and later call the request-based version, while
        // older releases call the deprecated one. Both route to the same handler.
        @TargetApi(23)
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
          showNoConnectionView()
        }

        @Suppress("OverridingDeprecatedMember")
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
          showNoConnectionView()
        }
      }
    }
  }

  private fun setupToolbar(title: String) {
    setTitle(title)
    setSupportActionBar(toolbar)
    ToolbarUtils.setupToolbarWithTitle(toolbar, this, title)
    toolbar.setNavigationOnClickListener { onBackPressed() }
  }

  /**
   * Does nothing after a successful load, so failures reported later leave the shown content in
   * place.
   */
  private fun showNoConnectionView() {
    if (!pageLoaded) {
      webView.visibility = View.GONE
      errorView.showError(1)
    }
  }

  /**
   * Invoked from the error view. The current page is reloaded only while no page has loaded
   * successfully.
   */
  override fun onRefresh() {
    if (!pageLoaded) {
      showLoading()
      webView.reload()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_terms_policy)

    // The extras must be present, or this throws. A missing ARGS_TYPE reads as 0, which maps to
    // TERMS_AND_CONDITIONS.
    val bundle = intent.extras!!
    val type = TermsPolicyType.fromOrdinal(bundle.getInt(ARGS_TYPE))
    val title = titleFor(type)
    val url = urlFor(type)

    setupToolbar(title)
    setupWebView(url)

    errorView.setOnRefreshListener(this)
  }

  /**
   * Returns true for every item, so all menu selections are consumed here. Only home triggers
   * navigation up to the declared parent.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      NavUtils.navigateUpFromSameTask(this)
    }
    return true
  }

  companion object {
    private const val ARGS_TYPE = "args_type"

    /**
     * The type travels as its ordinal, for example PRIVACY_POLICY as 1, and fromOrdinal turns it
     * back into the type in onCreate.
     */
    fun createIntent(context: Context, termsPolicyType: TermsPolicyType): Intent {
      return Intent(context, TermsPolicyActivity::class.java)
          .putExtra(ARGS_TYPE, termsPolicyType.ordinal)
    }

    /**
     * The NEW_TASK flag lets this intent be started from a non-Activity context.
     */
    @JvmStatic
    fun createPrivacyPolicyIntent(context: Context): Intent {
      return createIntent(context, PRIVACY_POLICY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @JvmStatic
    fun createTermsAndConditionsIntent(context: Context): Intent {
      return createIntent(context, TERMS_AND_CONDITIONS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
  }
}
