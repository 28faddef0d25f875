/*
 * Decides whether a host name belongs to the app by matching it, case-insensitively, against
 * domains read from string resources. isConfiguredAppDomain gathers the main and alternative
 * domains plus a default domain. It then hands them to matchesDomains, which widens the list with
 * www-prefixed and unprefixed forms before looking up the host.
 */
package com.solrodor.news.utils

import android.content.Context
import com.coventry.telegraph.R
import java.util.Locale

class AppDomainMatcher(private val appContext: Context) {

    fun matchesDomains(host: String, isSubdomainMatching: Boolean, possibleDomains: List<String>, defaultAppDomain: String): Boolean {

        // The host is lowercased but defaultAppDomain is not, so the second test passes only when
        // that resource is already lowercase and the flag is set.
        return expandWwwVariants(possibleDomains)
                .contains(host.lowercase(Locale.UK))
                    || isSubdomainMatching && host.lowercase(Locale.UK) == defaultAppDomain
    }

    private fun expandWwwVariants(list: List<String>): List<String> =
            list.asSequence()
                    .map { it.lowercase(Locale.UK) }
                    .flatMap { s ->
                        if (s.isWwwDomain())
                            sequenceOf(s, s.replace("www.", ""))
                        else
                            sequenceOf(s, "www." + s)
                    }
                    .distinct()
                    .toList()

    private fun String.isWwwDomain() = startsWith("www.")

    /**
     * @param host - host to match against the app's configured domains
     *
     * @return true if the [host] value matches:
     *  - the app's main domain
     *  - an app's alternative domain
     *  - the app's default domain (if subdomainMatching is true)
     */
    fun isAppDomain(host: String) = isConfiguredAppDomain(host)

    fun isConfiguredAppDomain(host: String, subdomainMatching: Boolean = false): Boolean {

        val configuredAppDomain = appContext.getString(R.string.main_app_domain)
        val alternativeAppDomains = appContext.resources.getStringArray(R.array.alternative_app_domains).asList()
        // Order does not matter here, since duplicates are removed after expansion.
        val possibleDomains = alternativeAppDomains + configuredAppDomain
        val defaultAppDomain = appContext.getString(R.string.apps_default_domain)

        return matchesDomains(host, subdomainMatching, possibleDomains, defaultAppDomain)
    }


}
