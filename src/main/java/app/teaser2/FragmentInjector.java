/*
 * Component contract that HiltBaseFragment calls once to fill a TopicFragment's fields.
 */
package app.teaser2;

public interface FragmentInjector {
    void inject(TopicFragment topicFragment);
}
