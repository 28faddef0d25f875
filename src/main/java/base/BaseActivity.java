/*
 * Base activity that forwards its lifecycle to an analytics activity tracker, keeps Rx disposables
 * for the activity's lifetime, and registers with a shared bus while started. The tracker and
 * dispatcher fields are set from outside by BaseActivityInjector, so tracker must be assigned
 * before onCreate runs. The disposables container is created in onCreate and disposed in
 * onDestroy, so addDisposable called before onCreate finds a null container.
 */
package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.ActivityLifecycleTracker;
import app.analytics.AnalyticsModule;
import app.di2.DependencyRegistry;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import common.RxDisposables;
import common.SchedulerProvider;

public abstract class BaseActivity extends AppCompatActivity {

    protected AnalyticsModule tracker;
    private ActivityLifecycleTracker activityCallbacks;

    protected SchedulerProvider dispatcher;

    private final DependencyRegistry eventBus = new DependencyRegistry();

    private CompositeDisposable disposables;

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public CompositeDisposable getViewModelComponent() {
        return disposables;
    }

    public DependencyRegistry getEventBus() {
        return eventBus;
    }

    public SchedulerProvider getDispatcher() {
        return dispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationContext();

        disposables = new CompositeDisposable();

        // The tracker is looked up once here and reused by the later lifecycle callbacks, so
        // pause, resume, start and stop all rely on onCreate having run.
        activityCallbacks = tracker.getActivityTracker();


        activityCallbacks.onActivityCreated(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        RxDisposables.dispose(disposables);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityCallbacks.onActivityPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityCallbacks.onActivityResumed(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means the activity receives bus
        // events only between those two calls.
        com.jaltevio.shared.SharedServices.INSTANCE.getBus().register(this);

        activityCallbacks.onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.jaltevio.shared.SharedServices.INSTANCE.getBus().unregister(this);

        activityCallbacks.onActivityStopped(this);
    }
}
