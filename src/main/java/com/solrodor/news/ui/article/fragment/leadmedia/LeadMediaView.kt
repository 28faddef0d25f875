/*
 * Adds the header calls LeadMediaPresenter makes to the author and timestamp surface, so one
 * implementation serves both presenter and controller.
 */
package com.solrodor.news.ui.article.fragment.leadmedia

import colorway.ColorwayWidgetPainter

interface LeadMediaView : AuthorTimestampController.AuthorTimestampView {

    /**
     * Returning false makes the presenter treat every article as NORMAL unless an implementation
     * overrides this.
     */
    fun isLeadMediaEnabled(): Boolean = false

    fun showOpinionStyle()

    fun applyColorway(colorway: ColorwayWidgetPainter)

    fun hideFlagLabel()

    fun showLeadImage(imageCaption: String, useRoundedCorners: Boolean)

    fun showBreakingBadge()

    fun showTag(tagText: CharSequence, colorwayWidgetPainter: ColorwayWidgetPainter, clickable: Boolean)

    fun hideImageCaption(caption: String)

    fun showLiveBadge()

    fun hideBreakingBadge()

    /**
     * Returns a style attribute id; both implementations here ignore the painter and return a
     * fixed attribute.
     */
    fun getTagButtonStyle(colorway: ColorwayWidgetPainter): Int

    fun clearColorway()

    fun setLeadText(leadText: CharSequence, textSize: Float)

    fun setTitle(title: String, textSize: Float, kind: LeadMediaKind)

    fun hideLeadText()

    fun showPhotoIcon()

    fun showVideoIcon()

    fun showFlag(text: CharSequence, colorwayWidgetPainter: ColorwayWidgetPainter)

    fun setImageCaptionRes(imageCaptionRes: Int)

    fun hideMediaIcon()

    fun hideLiveBadge()

    fun setCategoryColor(category: String, categoryColor: Int)
}
