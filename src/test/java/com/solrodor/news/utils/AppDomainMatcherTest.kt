package com.solrodor.news.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDomainMatcherTest {

    private val matcher = AppDomainMatcher(RuntimeEnvironment.getApplication())

    @Test
    fun theAppsDomainsMatchWithOrWithoutWww() {
        assertTrue(matcher.isAppDomain("site08.example"))
        assertTrue(matcher.isAppDomain("WWW.Site08.Example"))
        assertTrue(matcher.isAppDomain("www.m.site08.example"))
    }

    @Test
    fun otherHostsAreRefused() {
        assertFalse(matcher.isAppDomain("news.example.org"))
        // A host that only ends with the domain's text, with no dot before it, must not count.
        assertFalse(matcher.isAppDomain("evil-site08.example"))
    }

    @Test
    fun subdomainMatchingAcceptsOnlyTheDefaultDomain() {
        val domains = listOf("www.site.example")
        assertTrue(matcher.matchesDomains("apps.example", true, domains, "apps.example"))
        assertFalse(matcher.matchesDomains("apps.example", false, domains, "apps.example"))
        assertTrue(matcher.matchesDomains("site.example", false, domains, "apps.example"))
    }
}
