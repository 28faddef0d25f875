/*
 * Opens article 702 by its id, follows its lead image into the gallery list, and follows one
 * picture into the full-screen pager. It checks captions and credits, the photo shown, and that a
 * recreate keeps it. The servers run once per class, and the platform starts before each test.
 * Every step waits with AppHost.runUntil for the asynchronous load before it reads views.
 */
package com.solrodor.news.ui.gallery

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.articlecontent.ArticleDetailContentAdapter
import com.coventry.telegraph.R
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.solrodor.news.ui.gallery.detail.PhotoDetailActivity
import com.solrodor.news.ui.gallery.list.PhotoGalleryActivity
import host.AppHost
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServers
import java.time.Duration

/** A gallery's list of images and its full-screen photos, against the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PhotoGalleryTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startPlatform() {
        AppHost.startPlatform()
    }

    /**
     * Returns one entry per child row; a hidden TextView gives null, so a missing credit compares
     * as null.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id) }
        .map { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    @Test
    fun aGalleryListsItsImagesAndATapShowsOneFullScreen() {
        // Article 702 leads with a gallery of three pictures; a tap on the lead opens it.
        val article = Robolectric.buildActivity(SingleArticleActivity::class.java,
            SingleArticleActivity.buildIntentForArticleId(app, "702")).setup().get()
        // The adapter is read through a nullable cast, so the wait can poll before the list or its
        // adapter exists.
        val page = { article.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as ArticleDetailContentAdapter? }
        AppHost.runUntil { page()?.isLoaded == true }
        article.findViewById<View>(R.id.article_lead_media_image_view).performClick()
        AppHost.runUntil { shadowOf(article).peekNextStartedActivity() != null }
        val gallery = Robolectric.buildActivity(PhotoGalleryActivity::class.java, shadowOf(article).nextStartedActivity).setup().get()
        val list = gallery.findViewById<RecyclerView>(R.id.photo_gallery_list)
        // Waits until all three rows are laid out as children, which the tall screen of the Config
        // qualifier allows.
        AppHost.runUntil { list.childCount == 3 }
        assertEquals(listOf("Fans outside the stadium", "The trophy on its way to the town hall", "The council's welcome"),
            list.texts(R.id.image_description_TextView))
        // A picture without a credit shows no credit line.
        assertEquals(listOf("Credit: Tom Hart", "Credit: City archive", null), list.texts(R.id.image_credits_TextView))

        // Tapping row 1 opens the detail screen at the second picture.
        list.getChildAt(1).findViewById<View>(R.id.image_GalleryImageView).performClick()
        val screen = Robolectric.buildActivity(PhotoDetailActivity::class.java, shadowOf(gallery).nextStartedActivity).setup()
        // The pager is taken as the first child of the content view.
        val pager = { screen.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager2 }
        // ViewPager2's first child is its internal RecyclerView. The holder at the current item
        // gives the shown photo's content description, which is null until that page is bound.
        val shown = { (pager().getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager().currentItem)?.itemView?.contentDescription }
        AppHost.runUntil { shown() != null }
        assertEquals(3, pager().adapter!!.itemCount)
        assertEquals("The trophy on its way to the town hall", shown())
        // Recreated, as on a rotation, the screen keeps the photo it was moved to.
        pager().setCurrentItem(2, false)
        screen.recreate()
        AppHost.runUntil { shown() != null }
        assertEquals("The council's welcome", shown())
        // The article page's messages time out, so none is left for the next test class.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
    }

    /**
     * The servers start once before all tests of the class and stop after the last one.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun startServers() = StubServers.start()

        @AfterClass @JvmStatic
        fun stopServers() = StubServers.stop()
    }
}
