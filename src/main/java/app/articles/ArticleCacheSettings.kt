package app.articles

/**
 * The article-cache settings the app component hands to each article page
 * (ArticleDetailFragment.cacheSettings); the page keeps it and reads nothing from it yet.
 */
class ArticleCacheSettings
