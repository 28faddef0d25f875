/*
 * Shows a list of podcast items, where each Playable item gets a card and any other item gets a
 * plain text cell. Every card is bound to a model that carries the same PublishSubject, so events
 * from all cards reach callers through the one stream getPlaybackStates returns. The type, count
 * and bind calls all read the list that setItems last set.
 */
package ui.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.coventry.telegraph.R;

import java.util.ArrayList;
import java.util.List;

import app.podcasts.model.PodcastItem;
import app.podcasts.ui.DeepLinkHandler;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import model.ListItemModel;

/**
 * The podcast grid: one card per podcast, whose play button emits a PlayClick and whose body
 * emits a PlayRequest; the add item is a plain cell.
 */
public class PodcastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PODCAST = 0;
    private static final int TYPE_ADD = 1;

    /**
     * One subject is shared by every bound card, and hide() in getPlaybackStates keeps callers
     * from emitting into it.
     */
    private final PublishSubject<DeepLinkHandler> playbackStates = PublishSubject.create();
    private List<PodcastItem> items = new ArrayList<>();

    public void setItems(List<PodcastItem> items) {
        this.items = items;
    }

    public Observable<DeepLinkHandler> getPlaybackStates() {
        return playbackStates.hide();
    }

    @Override
    public int getItemViewType(int position) {
        // The cast in onBindViewHolder depends on this check: only Playable items get
        // TYPE_PODCAST, so only they reach a PodcastCardViewHolder.
        return items.get(position) instanceof PodcastItem.Playable ? TYPE_PODCAST : TYPE_ADD;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            final TextView add = new TextView(parent.getContext());
            add.setText(R.string.podcast_add_item);
            return new RecyclerView.ViewHolder(add) { };
        }
        return new PodcastCardViewHolder(new PodcastCard(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PodcastCardViewHolder) {
            ((PodcastCardViewHolder) holder).bind(new ListItemModel.PodcastCardModel((PodcastItem.Playable) items.get(position), playbackStates));
        }
    }
}
