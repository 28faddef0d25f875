package articledetail;

import app.article.detail.ArticleDetailFragment;

/**
 * app.article.detail.BaseFragment casts the fragment component to this type to inject
 * ArticleDetailFragment.
 */
public interface ArticleDetailFragmentInjector {
    void injectArticleDetailFragment(ArticleDetailFragment articleDetailFragment);
}
