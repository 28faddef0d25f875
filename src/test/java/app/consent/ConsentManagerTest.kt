/*
 * Checks under Robolectric that a new ConsentManager throws IllegalStateException when loadForm is
 * called with force set and no consent request was made first.
 */
package app.consent

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsentManagerTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test(expected = IllegalStateException::class)
    fun theFormCannotBeLoadedBeforeConsentIsRequested() {
        ConsentManager(activity).loadForm(force = true)
    }

}
