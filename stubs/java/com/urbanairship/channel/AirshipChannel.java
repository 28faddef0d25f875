// Stand-in for Urban Airship (com.urbanairship.channel.AirshipChannel): the device's channel. Its
// id is made once (a random UUID, as no Airship server registers it here) and kept with the tags
// in the PreferenceDataStore.
package com.urbanairship.channel;

import com.urbanairship.PreferenceDataStore;
import com.urbanairship.json.JsonValue;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import timber.log.Timber;

public class AirshipChannel {
    private static final String CHANNEL_ID_KEY = "com.urbanairship.channel.CHANNEL_ID";
    private static final String TAGS_KEY = "com.urbanairship.channel.TAGS";

    private final PreferenceDataStore dataStore;
    private final String channelId;

    public AirshipChannel(PreferenceDataStore dataStore) {
        this.dataStore = dataStore;
        String id = dataStore.getString(CHANNEL_ID_KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            dataStore.put(CHANNEL_ID_KEY, id);
        }
        this.channelId = id;
    }

    /**
     * Never null here; Airship's getId stays null until server registration completes.
     */
    public String getId() {
        return channelId;
    }

    public Set<String> getTags() {
        synchronized (this) {
            Set<String> tags = new LinkedHashSet<>();
            Object stored = dataStore.getJsonValue(TAGS_KEY).getValue();
            if (stored instanceof List) {
                for (Object tag : (List<?>) stored) {
                    String value = ((JsonValue) tag).getString();
                    if (value != null) {
                        tags.add(value);
                    }
                }
            }
            return Collections.unmodifiableSet(tags);
        }
    }

    /** Replaces all of the channel's tags. */
    public void setTags(Set<String> tags) {
        synchronized (this) {
            store(tags == null ? Collections.<String>emptySet() : new LinkedHashSet<>(tags));
        }
    }

    public TagEditor editTags() {
        return new TagEditor() {
            @Override
            protected void onApply(Set<String> tagsToAdd, Set<String> tagsToRemove) {
                synchronized (AirshipChannel.this) {
                    Set<String> tags = new LinkedHashSet<>(getTags());
                    tags.removeAll(tagsToRemove);
                    tags.addAll(tagsToAdd);
                    store(tags);
                }
            }
        };
    }

    private void store(Set<String> tags) {
        // Tags are only saved locally and logged; Airship's channel also uploads tag changes to
        // its servers.
        dataStore.put(TAGS_KEY, JsonValue.wrapOpt(tags));
        Timber.i("Airship channel %s tags: %s", channelId, tags);
    }
}
