/*
 * Shows two parallel string lists, URLs and titles, as rows. The item count comes from the URL
 * list, and each row takes the title and URL at the same position, so titles must be at least as
 * long as urls. The listener is handed to each holder when it is bound.
 */
package com.solrodor.news.ui.devoptions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.coventry.telegraph.R;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryItemHolder> {

    public interface HistoryListener {
        void onHistoryItemRemove(String url, String title);
        void onHistoryItemOpen(String url, String title);
    }

    private HistoryListener listener;
    private List<String> urls;
    private List<String> titles;

    public HistoryAdapter(List<String> urls, List<String> titles) {
        this.urls = urls;
        this.titles = titles;
    }

    @Override
    public void onBindViewHolder(HistoryItemHolder viewHolder, int i) {
        viewHolder.setTitle(titles.get(i));
        viewHolder.setUrl(urls.get(i));
        viewHolder.setListener(listener);
    }

    @Override
    public HistoryItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.history_item, viewGroup, false);
        return new HistoryItemHolder(view);
    }

    /**
     * Replaces both list references and redraws every row with notifyDataSetChanged, since no
     * per-item change is computed.
     */
    public void updateItems(List<String> urls, List<String> titles) {
        this.urls = urls;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    /**
     * Holders already bound keep the previous listener until they are rebound.
     */
    public void setListener(HistoryListener listener) {
        this.listener = listener;
    }
}
