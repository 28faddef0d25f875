package viewmodel;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Default view model factories of injected activities and fragments. The activity and fragment
 * components implement the entry points below, through which Hilt finds the view models it
 * provides; any other view model is made by the delegate factory.
 */
public final class ViewModelFactories {

    private ViewModelFactories() {
    }

    public static ViewModelProvider.Factory forActivity(ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
        return DefaultViewModelFactories.getActivityFactory(activity, delegateFactory);
    }

    public static ViewModelProvider.Factory forFragment(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
        return DefaultViewModelFactories.getFragmentFactory(fragment, delegateFactory);
    }

    /**
     * The same as forFragment.
     */
    public static ViewModelProvider.Factory fragmentFactory(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
        return forFragment(fragment, delegateFactory);
    }

    public interface ActivityEntryPoint extends DefaultViewModelFactories.ActivityEntryPoint {
    }

    public interface FragmentEntryPoint extends DefaultViewModelFactories.FragmentEntryPoint {
    }
}
