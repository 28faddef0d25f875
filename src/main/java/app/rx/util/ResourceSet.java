package app.rx.util;

/**
 * A small hash set with open addressing (linear probing), not thread-safe; callers lock around it.
 * keys() hands out the slot array itself, so its empty slots are null and callers skip them.
 */
public final class ResourceSet<T> {
    private static final int INT_PHI = 0x9E3779B9;
    private static final float LOAD_FACTOR = 0.75f;

    private int mask;
    private int size;
    private int maxSize;
    private T[] keys;

    public ResourceSet() {
        this(16);
    }

    @SuppressWarnings("unchecked")
    public ResourceSet(int capacity) {
        int c = Integer.highestOneBit(Math.max(2, capacity) - 1) << 1;
        mask = c - 1;
        maxSize = (int) (c * LOAD_FACTOR);
        keys = (T[]) new Object[c];
    }

    /** Adds value; false when an equal value is already held. */
    public boolean add(T value) {
        final T[] a = keys;
        final int m = mask;
        int pos = slot(value.hashCode()) & m;
        T current = a[pos];
        while (current != null) {
            if (current.equals(value)) {
                return false;
            }
            pos = (pos + 1) & m;
            current = a[pos];
        }
        a[pos] = value;
        if (++size >= maxSize) {
            rehash();
        }
        return true;
    }

    /** Removes value; false when it was not held. */
    public boolean remove(T value) {
        T[] a = keys;
        int m = mask;
        int pos = slot(value.hashCode()) & m;
        T current = a[pos];
        while (current != null) {
            if (current.equals(value)) {
                removeEntry(pos, a, m);
                return true;
            }
            pos = (pos + 1) & m;
            current = a[pos];
        }
        return false;
    }

    /** Empties the slot and moves later entries of the probe run back, so no lookup breaks. */
    private void removeEntry(int pos, T[] a, int m) {
        size--;
        int last;
        int slot;
        T current;
        for (;;) {
            last = pos;
            pos = (pos + 1) & m;
            for (;;) {
                current = a[pos];
                if (current == null) {
                    a[last] = null;
                    return;
                }
                slot = slot(current.hashCode()) & m;
                // The entry may move to last only if last lies cyclically between its home slot
                // and its position.
                if (last <= pos ? (last >= slot || slot > pos) : (last >= slot && slot > pos)) {
                    break;
                }
                pos = (pos + 1) & m;
            }
            a[last] = current;
        }
    }

    @SuppressWarnings("unchecked")
    private void rehash() {
        T[] old = keys;
        int newCap = old.length << 1;
        int m = newCap - 1;
        T[] b = (T[]) new Object[newCap];
        for (T value : old) {
            if (value != null) {
                int pos = slot(value.hashCode()) & m;
                while (b[pos] != null) {
                    pos = (pos + 1) & m;
                }
                b[pos] = value;
            }
        }
        mask = m;
        maxSize = (int) (newCap * LOAD_FACTOR);
        keys = b;
    }

    private static int slot(int hash) {
        int h = hash * INT_PHI;
        return h ^ (h >>> 16);
    }

    /** The slot array: every held value once, and null in the empty slots. */
    public Object[] keys() {
        return keys;
    }

    public int size() {
        return size;
    }
}
