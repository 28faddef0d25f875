/*
 * Signals an empty topic list; the action processor logs it at debug level.
 */
package com.solrodor.news.ui.topic.main.fragment

class EmptyTopicsException : Exception("Empty topics in ViewPager")
