/*
 * Pairs a DiffUtil result with the new item list it was computed against.
 */
package app.teaser2;

import androidx.recyclerview.widget.DiffUtil;

import feed.adapter.TeaserItem;

import java.util.List;

public class DiffHolder {

    final DiffUtil.DiffResult diff;
    final List<TeaserItem> items;

    public DiffHolder(DiffUtil.DiffResult diff, List<TeaserItem> items) {
        this.diff = diff;
        this.items = items;
    }

}
