/*
 * Wraps an integer brand-safety level built from text or from a video's custom fields. Any missing
 * or unparsable input falls back to one shared default of 1, and only levels above 1 count as
 * restricted.
 */
package app.lannero

import com.brightcove.player.model.Video
import logging.Logger

class LanneRo(val value: Int) {

  companion object {

    private val DEFAULT = LanneRo(1)

    @JvmStatic fun getDefault(): LanneRo = DEFAULT

    private fun getCustomFields(video: Video): Map<*, *>? {
      val properties = video.properties
      return properties["customFields"] as Map<*, *>?
    }

    fun parse(value: String?): LanneRo {
      if (value == null || value.isEmpty()) {
        return getDefault()
      }

      return try {
        // Trimming lets " 3 " parse as 3, while "3.5" or "abc" throws and ends in the catch with
        // the default.
        val intValue = value.trim().toInt()
        LanneRo(intValue)
      } catch (nfe: NumberFormatException) {
        Logger.i("Unknown brand safety: %s", value)
        getDefault()
      }

    }

    @JvmStatic fun fromVideo(video: Video): LanneRo {
      val customFields = getCustomFields(video) ?: return getDefault()
      // A missing "lannero" key yields the string "null". That fails toInt, so the default is
      // returned.
      return parse(customFields["lannero"].toString())
    }

    /**
     * Example: 0 or 1 is unrestricted, 2 is restricted.
     */
    @JvmStatic fun isRestricted(value: Int): Boolean = value > 1
  }
}
