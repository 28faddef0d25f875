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
        assertTrue(matcher.isAppDomain("news.example.com"))
        assertTrue(matcher.isAppDomain("WWW.News.Example.com"))
        assertTrue(matcher.isAppDomain("www.m.news.example.com"))
    }

    @Test
    fun otherHostsAreRefused() {
        assertFalse(matcher.isAppDomain("news.example.org"))
        assertFalse(matcher.isAppDomain("evil-news.example.com"))
    }

    @Test
    fun subdomainMatchingAcceptsOnlyTheDefaultDomain() {
        val domains = listOf("www.site.example")
        assertTrue(matcher.matchesDomains("apps.example", true, domains, "apps.example"))
        assertFalse(matcher.matchesDomains("apps.example", false, domains, "apps.example"))
        assertTrue(matcher.matchesDomains("site.example", false, domains, "apps.example"))
    }
}
