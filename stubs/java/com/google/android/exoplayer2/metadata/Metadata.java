// Stand-in for ExoPlayer (com.google.android.exoplayer2.metadata.Metadata): the metadata entries
// (ID3 frames, stream titles, …) a player read from its media, in order.
package com.google.android.exoplayer2.metadata;

import java.util.Arrays;
import java.util.List;

public final class Metadata {
    private final Entry[] entries;

    public Metadata(Entry... entries) {
        this.entries = entries == null ? new Entry[0] : entries.clone();
    }

    public Metadata(List<? extends Entry> entries) {
        this.entries = entries.toArray(new Entry[0]);
    }

    public int length() {
        return entries.length;
    }

    public Entry get(int index) {
        return entries[index];
    }

    @Override
    public String toString() {
        return "entries=" + Arrays.toString(entries);
    }

    /** One metadata entry. */
    public interface Entry {
    }
}
