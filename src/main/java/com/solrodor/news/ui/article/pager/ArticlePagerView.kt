/*
 * Lists what the pager presenter needs from its host screen beyond ArticleDetailView2: the current
 * page index, installing an adapter, jumping to a page and adding page-change listeners.
 */
package com.solrodor.news.ui.article.pager

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.articledetail.ArticleDetailView2

interface ArticlePagerView : ArticleDetailView2 {
	val currentPosition: Int
	fun setPagerAdapter(adapter: PagerAdapter)
	fun setCurrentItem(position: Int)
	fun addPageChangeListener(listener: ViewPager.OnPageChangeListener)
}
