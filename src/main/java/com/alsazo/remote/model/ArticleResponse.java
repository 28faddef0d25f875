package com.alsazo.remote.model;

import com.alsazo.remote.model.content.ArticleContent;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * One article of a topic: its metadata under "data" and its content blocks, in reading order,
 * under "included".
 */
public class ArticleResponse implements Serializable {

    /**
     * Stands for an article of a kind the app does not know; topic syncs drop it.
     */
    public static final ArticleResponse IGNORED = new ArticleResponse();

    private ArticleMetadata data;
    private List<ArticleContent> included;

    public ArticleMetadata getData() {
        return data;
    }

    public List<ArticleContent> getIncluded() {
        return included == null ? Collections.emptyList() : included;
    }

    @Override
    public String toString() {
        return this == IGNORED ? "ArticleResponse.IGNORED"
                : "ArticleResponse{id=" + (data == null ? null : data.getId()) + ", included=" + getIncluded().size() + "}";
    }
}
