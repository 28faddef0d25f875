package app.rx.disposable;

/**
 * A resource that can be released once; after dispose(), isDisposed() returns true. It is an
 * RxJava disposable, so it can be handed to RxJava observers' onSubscribe.
 */
public interface Disposable extends io.reactivex.disposables.Disposable {

    @Override
    void dispose();

    @Override
    boolean isDisposed();
}
