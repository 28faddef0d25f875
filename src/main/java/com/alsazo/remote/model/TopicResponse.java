package com.alsazo.remote.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * One topic's article list: {"included": [article, ...]}, in page order.
 */
public class TopicResponse implements Serializable {

    private List<ArticleResponse> included;

    public List<ArticleResponse> getIncluded() {
        return included;
    }

    /**
     * The articles, or an empty list when the response has none.
     */
    public List<ArticleResponse> getIncludedSafe() {
        return included == null ? Collections.emptyList() : included;
    }

    @Override
    public String toString() {
        return "TopicResponse{included=" + getIncludedSafe().size() + " articles}";
    }
}
