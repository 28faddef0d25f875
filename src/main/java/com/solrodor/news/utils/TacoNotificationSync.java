/*
 * Keeps notification tags in line with the user's tacos. syncTopics loads all cached tacos, maps
 * each to its topic id and passes that set to setTags, while setTopicSubscribed adds or removes a
 * single tag. If loading fails, the tags are left unchanged.
 */
package com.solrodor.news.utils;

import com.jaltevio.model.Taco;
import com.jaltevio.notifications.NotificationsManager;

import app.cache2.TacoListCache;

import article.TopicItemExtensionsKt;

import io.reactivex.Observable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public class TacoNotificationSync {
    private final NotificationsManager notificationStore;
    private final TacoListCache tacoRepository;

    public TacoNotificationSync(NotificationsManager notificationStore, TacoListCache tacoRepository) {
        this.notificationStore = notificationStore;
        this.tacoRepository = tacoRepository;
    }

    private List<Taco> loadTacos() {
        try {
            return tacoRepository.get(TacoListCache.KEY_ALL);
        } catch (ExecutionException e) {
            // On failure the stack trace is printed and null is returned, which both callers treat
            // as a reason to skip.
            e.printStackTrace();
        }
        return null;
    }

    private Set<String> loadTacoIds() {
        List<Taco> tacos = loadTacos();
        if (tacos == null) {
            return null;
        }
        // Collecting into a HashSet drops duplicate topic ids, and blockingGet runs synchronously
        // on the caller's thread. An empty taco list gives an empty set, which still reaches
        // setTags.
        return (Set) Observable.fromIterable(tacos)
                .map(TopicItemExtensionsKt::toTopicId)
                .collect(HashSet::new, Set::add)
                .blockingGet();
    }

    public void syncTopics() {
        Set<String> tacoIds = loadTacoIds();
        if (tacoIds == null) {
            return;
        }
        notificationStore.setTags(tacoIds);
    }

    public void setTopicSubscribed(String topicId, boolean subscribed) {
        // Changes only one tag, without reloading the taco list.
        if (subscribed) {
            notificationStore.addTag(topicId);
        } else {
            notificationStore.removeTag(topicId);
        }
    }
}
