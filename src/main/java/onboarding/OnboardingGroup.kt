package onboarding

/**
 * One group of the onboarding edition: its key names the category whose topics it lists, and
 * title is the heading shown above them.
 */
class OnboardingGroup(val category: String?, val title: String?)
