package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

/**
 * The Teads in-read video advert slot.
 */
class ArticleContentTeadsAdvert : Content("article-detail-ad-teads")
