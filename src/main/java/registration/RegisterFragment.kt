package registration

import androidx.fragment.app.Fragment

/**
 * The sign-up screen's fragment as the app component hands it to the article pager screen, which
 * only keeps it (ArticleDetailActivity_MembersInjector.injectRegisterFragment).
 */
open class RegisterFragment : Fragment()
