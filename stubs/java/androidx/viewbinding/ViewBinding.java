/*
 * Stand-in for androidx.viewbinding.ViewBinding of the androidx.databinding:viewbinding artifact,
 * which the registry does not serve. It is the one-method interface the generated (here
 * hand-written) view-binding classes implement: getRoot() returns the binding's root view.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    /**
     * Returns the outermost view in the associated layout file.
     */
    @NonNull
    View getRoot();
}
