/*
 * Compares strings and ArticleUi objects by the index of their key in a list given once: a string
 * is its own key and an article uses its article id. The constructor turns the list into a rank
 * map. compare looks up both ranks and subtracts them, and equals, hashCode and toString all
 * derive from that map.
 */
package app.common;

import com.google.common.collect.ImmutableMap;
import com.jaltevio.model.ArticleUi;

import java.util.Comparator;
import java.util.List;

/**
 * Orders strings and articles by the position of their key in the list given at construction.
 */
public class ExplicitOrdering implements Comparator {


    private final ImmutableMap<String, Integer> rankByValue;

    public ExplicitOrdering(List<String> valuesInOrder) {
        this(buildRanks(valuesInOrder));
    }

    private static ImmutableMap<String, Integer> buildRanks(List<String> valuesInOrder) {
        // ImmutableMap.builder rejects duplicate keys at build(), so a list with a repeated value
        // throws IllegalArgumentException here.
        ImmutableMap.Builder<String, Integer> builder = ImmutableMap.builder();
        int i = 0;

        for (String value : valuesInOrder) {
            builder.put(normalize(value), i);
            i++;
        }

        return builder.build();
    }

    private static String normalize(String s) {
       return s;
    }

    private static String toKey(Object value){
        if(value instanceof String){
            return normalize((String) value);
        } else if(value instanceof ArticleUi){
            return keyOf((ArticleUi) value);
        } else {
            // A null argument also reaches this branch and fails with NullPointerException from
            // getClass.
            throw new ClassCastException("Unknown object type: "+value.getClass());
        }
    }

    private static String keyOf(ArticleUi value){
        return value.getArticleId();
    }

    private int rankOf(Object value) {
        Integer rank = (Integer)this.rankByValue.get(value);
        if (rank == null) {
            // Values missing from the list have no rank, so the comparison throws instead of
            // placing them.
            throw new ClassCastException("Cannot compare value: " + value);
        } else {
            return rank;
        }
    }

    @Override
    public int compare(Object left, Object right) {
        // With the list [a, b, c], compare(c, a) gives 2 - 0 = 2, so c sorts after a; equal keys
        // give 0.
        return this.rankOf(toKey(left)) - this.rankOf(toKey(right));
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof ExplicitOrdering) {
            ExplicitOrdering that = (ExplicitOrdering)object;
            return this.rankByValue.equals(that.rankByValue);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.rankByValue.hashCode();
    }

    @Override
    public String toString() {
        return "Ordering.explicit(" + this.rankByValue.keySet() + ")";
    }

    private ExplicitOrdering(ImmutableMap<String, Integer> rankByValue) {
        this.rankByValue = rankByValue;
    }
}
