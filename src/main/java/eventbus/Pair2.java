/*
 * Holder of two untyped values, exposed as public final fields.
 */
package eventbus;

/**
 * Holds two values.
 */
public class Pair2 {

    public final Object first;
    public final Object second;

    public Pair2(Object arg1, Object arg2) {
        this.first = arg1;
        this.second = arg2;
    }
}
