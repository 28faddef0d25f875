/*
 * Keeps one Presenter per topic id in a HashMap; registering an id again replaces the earlier
 * presenter, and an unknown id gives null.
 */
package app.teaser2;

import java.util.HashMap;
import java.util.Map;

public class PresenterRegistryImpl implements Presenter.PresenterRegistry {

    private final Map<String, Presenter> presenters = new HashMap<>();

    @Override
    public void register(String topicId, Presenter presenter) {
        this.presenters.put(topicId, presenter);
    }

    @Override
    public Presenter get(String topicId) {
        return this.presenters.get(topicId);
    }

}
