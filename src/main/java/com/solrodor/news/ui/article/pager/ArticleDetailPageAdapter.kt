/*
 * Supplies one ArticleDetailFragment per article to a ViewPager from an internal list. setArticles
 * replaces that list entirely. The pager only sees the new count after notifyDataSetChanged is
 * called on the adapter.
 */
package com.solrodor.news.ui.article.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.jaltevio.model.ArticleUi
import app.article.detail.ArticleDetailFragment
import pager.BaseFragmentStatePagerAdapter

class ArticleDetailPageAdapter(manager: FragmentManager?, currentTacoKey: String) : BaseFragmentStatePagerAdapter(manager) {

  private val tacoKey = currentTacoKey
  private val articles: MutableList<ArticleUi> = ArrayList()

  override fun getCount(): Int {
    return articles.size
  }

  /**
   * Only positions inside the list are expected; an out-of-range position throws instead of
   * producing an empty page.
   */
  override fun getItem(position: Int): Fragment {
    val article = getArticle(position)
      ?: throw IllegalArgumentException("article doesn't exist on position[" + position + "]")
    return ArticleDetailFragment.newInstance(article, tacoKey)
  }

  /**
   * Always answering POSITION_UNCHANGED tells the pager to keep existing pages where they are when
   * notifyDataSetChanged runs.
   */
  override fun getItemPosition(`object`: Any): Int {
    return PagerAdapter.POSITION_UNCHANGED
  }

  fun getArticle(position: Int): ArticleUi? {
    return if (isValidPosition(position)) {
      articles[position]
    } else null
  }

  /**
   * Scans the list in order and returns the index of the first article whose id matches, or -1
   * when none does.
   */
  fun indexOfArticle(articleClickedId: String): Int {
    var i = 0
    for (article in articles) {
      if (articleClickedId == article.articleId) {
        return i
      }
      i++
    }
    return -1
  }

  fun isValidPosition(position: Int): Boolean {
    return position in 0 until count
  }

  fun setArticles(newArticles: List<ArticleUi>) {
    articles.clear()
    articles.addAll(newArticles)
  }

}
