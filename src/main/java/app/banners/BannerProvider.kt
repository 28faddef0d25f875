package app.banners

/**
 * The banner source the app component hands to each article page
 * (ArticleDetailFragment.bannerProvider); the page keeps it and reads nothing from it yet.
 */
class BannerProvider
