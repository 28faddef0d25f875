package callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A callback that takes one value, usually a Context, and returns a result. It can be handed on
 * wherever a Kotlin (T) -> Unit is expected: invoking it runs apply and drops the result.
 */
public interface ContextFunction<T, R> extends Function1<T, Unit> {

    R apply(T value);

    @Override
    default Unit invoke(T value) {
        apply(value);
        return Unit.INSTANCE;
    }
}
