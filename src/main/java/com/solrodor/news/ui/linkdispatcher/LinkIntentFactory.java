/*
 * Builds the Intent for each link destination. Most methods delegate to the target activity's own
 * builder; the main screen gets a plain explicit Intent. No method starts an activity itself.
 */
package com.solrodor.news.ui.linkdispatcher;

import android.content.Context;
import android.content.Intent;

import com.solrodor.news.ui.article.single.SingleArticleActivity;
import com.solrodor.news.ui.externallink.ExternalLinkActivity;
import com.solrodor.news.ui.termspolicy.TermsPolicyActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;
import com.jaltevio.sso.data.email.update_password.JaltevioUpdatePasswordActivity;
import com.jaltevio.sso.data.email.verification.JaltevioEmailVerificationActivity;

public class LinkIntentFactory {

    /**
     * The article id goes to the article activity's builder unchanged, with no empty check here.
     */
    public Intent articleIntent(Context context, String articleId ) {
        return SingleArticleActivity.buildIntentForArticleId( context, articleId );
    }

    public Intent verificationIntent( Context context, String vtoken ) {
        return JaltevioEmailVerificationActivity.newIntent(context, vtoken);
    }

    public Intent externalLinkIntent( Context context, String url ) {
        return ExternalLinkActivity.newIntent( url, context );
    }

    public Intent mainIntent( Context context ) {
        // No flags or extras are set, so the caller controls task and animation behavior.
        return new Intent( context, MainMirrorActivity.class);
    }

    public Intent privacyIntent( Context context ) {
        return TermsPolicyActivity.createPrivacyPolicyIntent(context);
    }

    public Intent termsIntent( Context context ) {
        return TermsPolicyActivity.createTermsAndConditionsIntent(context);
    }

    /**
     * The token goes to the password activity's builder as given, including an empty one.
     */
    public Intent passwordUpdateIntent( Context context, String vtoken) {
        return JaltevioUpdatePasswordActivity.createIntent(context, vtoken);
    }
}
