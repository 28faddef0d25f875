/*
 * Groups the paragraphs that follow a wide image with that image, and moves text that would run
 * past the image's height into an overflow paragraph. paginate walks the blocks once as a small
 * state machine. An image whose span exceeds its columns opens a group and fixes a height limit
 * and a column width. Following paragraphs are wrapped and measured against that limit. A
 * paragraph that overflows emits one built OverFlowingContent. A non-paragraph block, or the end
 * of the list, instead emits the image and its paragraphs as separate items. Sizes come from the
 * DimensionProvider, and fonts come from the delegated TypefaceProvider.
 */
package app.text

import android.graphics.Paint
import app.article.detail.TextWrapper
import app.article.detail.TypefaceProvider
import com.solrodor.news.TextMetricsSource
import com.solrodor.news.ui.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.model.Content
import com.jaltevio.model.ContentType
import common.CommonUtils

class ContentPaginator(
    private val verticalImageHelper: DimensionProvider,
    private val textSizeProvider: TextMetricsSource,
    fontHelper: TypefaceProvider
) : TypefaceProvider by fontHelper {

    /**
     * Adds the candidate paragraph's wrapped lines to the height already used, drops one trailing
     * line gap and adds top and bottom margins. Example: 100 used, 20px lines, 3 lines, spacing 4
     * and margin 8 give 100+60-4+16 = 172, which overflows a 160px image.
     */
    private fun wouldOverflow(
        imageHeight: Int,
        textLineHeight: Int,
        paragraphHeightSoFar: Int,
        paragraphLineCount: Int
    ): Boolean {
        val paragraphHeight = paragraphHeightSoFar +
                textLineHeight * paragraphLineCount -
                verticalImageHelper.paragraphLineSpacing + verticalImageHelper.paragraphVerticalMargin * 2
        return paragraphHeight > imageHeight
    }

    /**
     * Estimates the image block's height as image plus caption text. The title and subtitle are
     * wrapped to half the screen less two margins. The image is half the width times span, divided
     * by columns, and a null span or columns counts as 1. Example: 1000px wide, span 2, columns 1
     * gives a 1000px-tall image.
     */
    private fun measureContentHeight(
        content: Content,
        textWrapper: TextWrapper,
        screenWidth: Int,
        textPaint: Paint
    ): Int {
        val halfScreenWidth: Int = screenWidth / 2
        val viewWidth: Int = halfScreenWidth - verticalImageHelper.viewMargin * 2
        val titleLines = textWrapper.wrap(content.title ?: "", viewWidth, textPaint).size
        val subtitleLines = textWrapper.wrap(content.subtitle ?: "", viewWidth, textPaint).size
        val lineHeight = verticalImageHelper.subtitle2TextSize + verticalImageHelper.subtitle2LineSpacing
        val imageWidth = halfScreenWidth * (content.span?.toInt() ?: 1)
        val imageHeight = imageWidth / (content.columns?.toInt() ?: 1)
        val textHeight = (titleLines + subtitleLines) * lineHeight + verticalImageHelper.viewMargin * 2
        val contentHeight = imageHeight + verticalImageHelper.paragraphVerticalMargin + textHeight
        return contentHeight
    }

    /**
     * Half the available width less three large margins; with 1000px and a 16px margin this is
     * 500-48 = 452.
     */
    private fun computeColumnWidth(screenWidth: Int): Int {
        return (screenWidth / 2) - (verticalImageHelper.largeViewMargin) * 3
    }

    private fun isNonParagraphBlock(encounteredImage: Boolean, content: Content?) =
        encounteredImage && !ContentType.PARAGRAPH.matches(content?.type)

    /**
     * Null span or columns count as 0. Span 2 with columns 1 opens a group, while span 1 with
     * columns 1 does not.
     */
    private fun isImageOverflow(encounteredImage: Boolean, content: Content?) =
        !encounteredImage && ContentType.IMAGE.matches(content?.type) && (content?.span
            ?: 0) > (content?.columns ?: 0)

    private fun isParagraphBlock(encounteredImage: Boolean, content: Content?) =
        encounteredImage && ContentType.PARAGRAPH.matches(content?.type)

    fun paginate(contents: List<Content>): List<Content> {
        val paginatedList = mutableListOf<Content>()
        var overFlowingContent = OverFlowingContent.Builder()
        var paragraphs = mutableListOf<Content>()
        var paragraphHeight: Int = 0
        // Body line height in px: the body size converted from sp plus the extra paragraph line
        // spacing, fixed for the whole call.
        var textLineHeight: Int =
            with(CommonUtils) { textSizeProvider.bodySize.spToPx() }.toInt() + verticalImageHelper.paragraphLineSpacing
        var encounteredImage: Boolean = false
        var columnWidth = 0
        var textPaint = Paint().apply {
            textSize = with(CommonUtils) { textSizeProvider.bodySize.spToPx() }
            typeface = primaryTypeface
            letterSpacing = verticalImageHelper.body1LetterSpacing
        }
        var captionPaint = Paint().apply {
            textSize = verticalImageHelper.subtitle2TextSize.toFloat()
            typeface = secondaryTypeface
        }
        var maxHeight = 0
        var textWrapper = TextWrapper()
        contents.forEach { content ->
            val duplicate = Content(content)
            // Branch order matters. The image test only fires while no group is open, so an image
            // met inside an open group falls to the non-paragraph branch and closes the group
            // instead of opening a new one.
            when {
                isImageOverflow(encounteredImage, duplicate) -> {
                    overFlowingContent.setImage(duplicate)
                    // The column width and height limit both use the screen width less both side
                    // content margins. They stay fixed while the group is open.
                    columnWidth = computeColumnWidth(verticalImageHelper.screenWidth -
                            (verticalImageHelper.contentMarginLeft * 2))
                    maxHeight = measureContentHeight(
                        duplicate,
                        textWrapper,
                        verticalImageHelper.screenWidth -
                                (verticalImageHelper.contentMarginLeft * 2),
                        captionPaint
                    )
                    encounteredImage = true
                }
                isParagraphBlock(encounteredImage, duplicate) -> {
                    val textList = textWrapper.wrap(
                        duplicate.text ?: "",
                        columnWidth,
                        textPaint
                    )
                    if (wouldOverflow(
                            maxHeight,
                            textLineHeight,
                            paragraphHeight,
                            textList.size
                        )
                    ) {
                        // Re-measures line by line. A wrapped line whose bottom would pass the
                        // image height plus one view margin goes to the overflow text, and the
                        // rest stays with the image. Each line is appended with a leading space,
                        // so both texts start with a space.
                        var heightSoFar = paragraphHeight
                        var paragraphState = Pair(StringBuilder(), StringBuilder())
                        textList.forEachIndexed { index, word ->
                            val textHeight =
                                heightSoFar + (index + 1) * textLineHeight - verticalImageHelper.paragraphLineSpacing
                            val maxTextHeight = maxHeight + verticalImageHelper.viewMargin
                            if (textHeight > maxTextHeight) paragraphState.second.append(" $word")
                            else paragraphState.first.append(" $word")
                        }
                        val paragraph = Content(duplicate, paragraphState.first.toString())
                        // An empty first part is dropped, but the overflow paragraph is attached
                        // even when it is empty.
                        if (paragraphState.first.isNotEmpty()) paragraphs.add(paragraph)
                        val overFlowParagraph = Content(duplicate, paragraphState.second.toString())
                        overFlowingContent.setParagraphs(paragraphs)
                        overFlowingContent.setOverFlowParagraph(overFlowParagraph)
                        val imageContent = overFlowingContent.build()
                        paginatedList.add(imageContent)
                        // Closes the group. columnWidth and maxHeight keep their values and are
                        // only read again after the next wide image recomputes them.
                        paragraphs = mutableListOf()
                        overFlowingContent = OverFlowingContent.Builder()
                        encounteredImage = false
                        paragraphHeight = 0
                    } else {
                        // The paragraph fits, so it is kept whole and its lines plus top and
                        // bottom margins are added to the running height.
                        paragraphs.add(duplicate)
                        paragraphHeight += textList.size * textLineHeight +
                                verticalImageHelper.paragraphVerticalMargin * 2
                    }
                }
                // Ends an open group without splitting anything. The image and collected
                // paragraphs are emitted as separate items, then the current block, and all group
                // state is reset.
                isNonParagraphBlock(encounteredImage, duplicate) -> {
                    val image = overFlowingContent.getImage()
                    paginatedList.add(image)
                    paragraphs.forEach { paragraph ->
                        paginatedList.add(paragraph)
                    }
                    overFlowingContent = OverFlowingContent.Builder()
                    paginatedList.add(duplicate)
                    paragraphs = mutableListOf()
                    encounteredImage = false
                    columnWidth = 0
                    maxHeight = 0
                    paragraphHeight = 0
                }
                else -> paginatedList.add(duplicate)
            }
        }
        // Flushes a group still pending at the end. This happens whenever an image group is still
        // open.
        if (encounteredImage) {
            val image = overFlowingContent.getImage()
            paginatedList.add(image)
            paragraphs.forEach { paragraph ->
                paginatedList.add(paragraph)
            }
        }
        return paginatedList
    }
}
