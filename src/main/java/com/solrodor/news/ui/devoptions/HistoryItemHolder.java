/*
 * One history row: it shows a title and a URL, and reports row taps as open and remove-button taps
 * as remove to the HistoryListener set on it.
 */
package com.solrodor.news.ui.devoptions;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coventry.telegraph.R;

public class HistoryItemHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.history_item_url_ttle_TextView)
    TextView urlTitleTextView;

    @BindView(R.id.history_item_url_TextView)
    TextView urlTextView;

    @BindView(R.id.history_item_remove_Button)
    ImageButton removeButton;
    /**
     * Set by the adapter on every bind; while it is null, taps do nothing.
     */
    HistoryAdapter.HistoryListener listener;

    public HistoryItemHolder(View itemView) {
        super(itemView);
        // Binding must happen before the listeners are attached, because removeButton is one of
        // the bound fields.
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // URL and title are read back from the TextViews at click time, so the
                    // callback gets what was last bound to this row.
                    listener.onHistoryItemOpen(getUrl(), getTitle());
                }
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHistoryItemRemove(getUrl(), getTitle());
                }
            }
        });
    }

    public String getUrl() {
        return urlTextView.getText().toString();
    }

    public String getTitle() {
        return urlTitleTextView.getText().toString();
    }

    public void setListener(HistoryAdapter.HistoryListener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        urlTextView.setText(url);
    }

    public void setTitle(String title) {
        urlTitleTextView.setText(title);
    }
}
