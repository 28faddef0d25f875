/*
 * Breaks formatted text into lines that fit a pixel width, measuring with the given Paint. Words
 * too wide on their own are cut into chunks first. Words then fill the current line greedily, and
 * a word starts a new line when the joined line would reach the width.
 */
package app.article.detail

import android.graphics.Paint
import android.text.TextUtils
import app.article.TextFormatter

class TextWrapper {
    fun wrap(source: String, containerWidth: Int, paint: Paint): List<String> {
        val adjustedWidth = containerWidth

        val lines = ArrayList<String>()
        val lineContent = ArrayList<String>()

        // Every single whitespace character separates words, so two spaces in a row yield an empty
        // word.
        val words = Regex("\\s").split(TextFormatter.formatText(source, 0, 0))

        words.forEach {
            if (paint.measureText(it) < adjustedWidth) {
                appendWord(adjustedWidth, paint, lines, lineContent, it)
            } else {
                splitLongWord(it, adjustedWidth, paint).forEach {
                    appendWord(adjustedWidth, paint, lines, lineContent, it)
                }
            }
        }

        if (lineContent.isNotEmpty()) {
            lines.add(TextUtils.join(" ", lineContent))
        }

        return lines
    }

    private fun appendWord(adjustedWidth: Int,
                           paint: Paint,
                           lines: ArrayList<String>,
                           lineContent: ArrayList<String>,
                           it: String) {

        lineContent.add(it)
        val width = paint.measureText(TextUtils.join(" ", lineContent))

        // A line holding a single word is kept even if it is too wide. Otherwise the last word
        // moves to a new line: at width 100, if "aa bb" measures 110, "aa" is emitted and "bb"
        // starts the next line.
        if (width >= adjustedWidth && lineContent.size > 1) {
            lineContent.removeAt(lineContent.size - 1)
            lines.add(TextUtils.join(" ", lineContent))

            lineContent.clear()
            lineContent.add(it)
        }
    }

    private fun splitLongWord(it: String, adjustedWidth: Int, paint: Paint): List<String> {
        if (TextUtils.isEmpty(it) || paint.measureText(it) <= adjustedWidth) {
            return listOf(it)
        }

        val list = mutableListOf<String>()

        var i = 1
        var k = 0
        while (i <= it.length) {
            val text = it.substring(k, i)

            // When chunk k..i reaches the width, everything before its last character is emitted.
            // For example, with 10 px per character and width 30, "abcdefg" gives ab, cd, ef, g.
            if (paint.measureText(text) >= adjustedWidth) {
                list.add(it.substring(k, i - 1))
                k = i - 1
            }

            if (i == it.length) {
                list.add(it.substring(k, i))
            }

            i++
        }

        return list
    }
}
