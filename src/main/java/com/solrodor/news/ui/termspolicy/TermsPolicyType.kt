/*
 * Enumerates the pages TermsPolicyActivity can open and decodes the ordinal that its intents
 * carry.
 */
package com.solrodor.news.ui.termspolicy

enum class TermsPolicyType {
  TERMS_AND_CONDITIONS,
  PRIVACY_POLICY,
  CONTACT_US,
  GOOGLE_ADS_POLICY,
  TEADS_POLICY,
  COMMENTING_HOUSE_RULES,
  EDITORIAL_COMPLAIN;

  companion object {
    private val VALUES = TermsPolicyType.values()
    /**
     * Values with no matching entry, such as 7 or -1, yield TERMS_AND_CONDITIONS.
     */
    fun fromOrdinal(ordinal: Int): TermsPolicyType {
      return VALUES.firstOrNull { it.ordinal == ordinal } ?: TERMS_AND_CONDITIONS
    }
  }
}
