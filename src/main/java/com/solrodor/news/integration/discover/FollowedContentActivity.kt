/*
 * Hosts a single followed-content fragment, either tags or JalroDex, chosen by an intent extra.
 * The fragment is created in onCreate and captured by a fragment-attach listener, which stores it,
 * registers this activity as its callbacks and sets the toolbar title. The fragment calls back
 * through setEditable and setSelectAll. The activity keeps those values in fields so the options
 * menu, which may be built later, can apply them. Back presses and the edit menu action are routed
 * to the fragment's edit mode.
 */
package com.solrodor.news.integration.discover

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.followed.BaseFollowedContentFragment
import app.followed.FollowedCallbacks
import com.coventry.telegraph.R
import com.solrodor.news.MirrorApp
import com.solrodor.news.utils.ToolbarUtils
import discover.DiscoverTab
import discover.followed.ui.FollowedTagsFragment
import jalrodex.JalroDexFragment

class FollowedContentActivity : BaseFollowedContentActivity(), FollowedCallbacks {

    /**
     * Assigned only in attachFragment, so back presses and menu taps before the fragment attaches
     * would find it uninitialized.
     */
    private lateinit var contentFragment: BaseFollowedContentFragment
    private val toolbarLazy by lazy {
        findViewById<Toolbar>(R.id.activity_followed_content_toolbar)
    }
    /**
     * Null until onCreateOptionsMenu runs; the fields below keep requested state so it can be
     * applied once the menu exists.
     */
    private var editModeMenuItem: MenuItem? = null
    private var editMode = false
    private var editActionHidden = false

    private fun createContentFragment(): BaseFollowedContentFragment {
        // A missing extra reads as -1, which matches no type code and ends in the exception below.
        val contentType = intent.getIntExtra(EXTRA_FOLLOWED_CONTENT_TYPE, -1)
        return when (contentType) {
            DiscoverTab.Type.Tags.code -> FollowedTagsFragment.create()
            DiscoverTab.Type.Authors.code -> JalroDexFragment.newInstance()
            else -> throw IllegalArgumentException("Unknown type: $contentType")
        }
    }

    private fun getToolbar() = toolbarLazy

    /**
     * Any other fragment that attaches is ignored, so only a BaseFollowedContentFragment becomes
     * the content, listener target and toolbar source.
     */
    private fun attachFragment(fragment: Fragment) {
        if (fragment is BaseFollowedContentFragment) {
            contentFragment = fragment
            fragment.setListener(this)
            setupToolbar(fragment)
        }
    }

    private fun setupToolbar(contentFragment: BaseFollowedContentFragment) {
        ToolbarUtils.setupActivityToolbar(getToolbar(), this, contentFragment.getScreenName())
    }

    override fun setEditable(editable: Boolean) {
        this.editMode = editable
        editModeMenuItem?.apply {
            if (editable) {
                setIcon(R.drawable.ic_mode_edit_close)
            } else {
                setIcon(R.drawable.ic_mode_edit)
            }
        }
    }

    /**
     * While the fragment is in edit mode, back goes to enableEditMode instead of closing the
     * activity.
     */
    override fun onBackPressed() {
        if (contentFragment.editMode) {
            contentFragment.enableEditMode()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app = application as MirrorApp
        // Blocks the calling thread until the app's launch completable finishes, before any layout
        // or fragment is set up.
        app.launchCompletable2.blockingAwait()

        setContentView(R.layout.activity_followed_content)

        // Registered before the transaction commits so the new fragment's attach reaches
        // attachFragment.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            attachFragment(fragment)
        }
        supportFragmentManager.beginTransaction()
                .replace(R.id.activity_followed_content_fragment, createContentFragment())
                .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_followed_tags, menu)
        editModeMenuItem = menu.findItem(R.id.action_edit)
        // Replays state that setEditable or setSelectAll may have stored while editModeMenuItem
        // was still null.
        setEditable(this.editMode)
        setSelectAll(editActionHidden)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_edit) {
            contentFragment.enableEditMode()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * A true value hides the edit item. The flag is kept so a menu rebuilt later stays hidden too.
     */
    override fun setSelectAll(hide: Boolean) {
        editActionHidden = hide
        editModeMenuItem?.isVisible = !hide
    }

    companion object {

        private const val EXTRA_FOLLOWED_CONTENT_TYPE = "extra_followed_content_type"

        /**
         * The type is stored as its integer code, which createContentFragment matches against the
         * Tags and Authors codes.
         */
        fun createIntent(context: Context, contentType: DiscoverTab.Type): Intent {
            val intent = Intent(context, FollowedContentActivity::class.java)
            intent.putExtra(EXTRA_FOLLOWED_CONTENT_TYPE, contentType.code)
            return intent
        }
    }
}
