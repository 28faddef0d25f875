// Stand-in for Urban Airship (com.urbanairship.channel.TagEditor): collects tag additions and
// removals and hands them to the channel together on apply().
package com.urbanairship.channel;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class TagEditor {
    private final Set<String> tagsToAdd = new LinkedHashSet<>();
    private final Set<String> tagsToRemove = new LinkedHashSet<>();

    protected TagEditor() {
    }

    public TagEditor addTag(String tag) {
        tagsToRemove.remove(tag);
        tagsToAdd.add(tag);
        return this;
    }

    public TagEditor removeTag(String tag) {
        tagsToAdd.remove(tag);
        tagsToRemove.add(tag);
        return this;
    }

    public void apply() {
        onApply(new LinkedHashSet<>(tagsToAdd), new LinkedHashSet<>(tagsToRemove));
        tagsToAdd.clear();
        tagsToRemove.clear();
    }

    protected abstract void onApply(Set<String> tagsToAdd, Set<String> tagsToRemove);
}
