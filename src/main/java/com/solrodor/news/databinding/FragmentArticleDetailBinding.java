/*
 * Binds the article detail layout: a FrameLayout root holding an image container FrameLayout and a
 * RecyclerView, reached through final fields. Each inflate call defers to bind, which looks up
 * both ids in order and throws a NullPointerException naming the first one it cannot find.
 */
package com.solrodor.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.coventry.telegraph.R;

/**
 * View binding for R.layout.fragment_article_detail, as the view-binding generator would write it.
 */
public final class FragmentArticleDetailBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout imageContainer;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentArticleDetailBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout imageContainer,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.imageContainer = imageContainer;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentArticleDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentArticleDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached and added by hand only when asked, so a null parent
        // works unless attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_article_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentArticleDetailBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so after a miss it names the absent view; for
        // example, if imageContainer is found but recyclerView is not, the message names the
        // recyclerView id.
        int id = R.id.imageContainer;
        FrameLayout imageContainer = rootView.findViewById(id);
        if (imageContainer != null) {
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView != null) {
                // The cast assumes the root view passed in is itself a FrameLayout.
                return new FragmentArticleDetailBinding((FrameLayout) rootView, imageContainer, recyclerView);
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the readable name used
        // in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
