package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

/**
 * The in-article MPU advert slot, placed after the third paragraph.
 */
class ArticleContentMpuAdvert : Content("article-detail-ad-mpu")
