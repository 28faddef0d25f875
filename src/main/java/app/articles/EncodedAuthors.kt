/*
 * Holds four author attributes, each packed into one String, with generated equality.
 */
package app.articles

data class EncodedAuthors(val ids: String,
                          val names: String,
                          val imageUrls: String,
                          val jobTitles: String)
