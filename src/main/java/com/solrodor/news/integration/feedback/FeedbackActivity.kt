/*
 * Shows the feedback screen. The view binding is inflated on first access and set as the content
 * view in onCreate. Its toolbar is then styled, installed as the action bar and wired so the
 * navigation icon goes back. start() opens the screen from a Context.
 */
package com.solrodor.news.integration.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solrodor.news.utils.ToolbarUtils
import databinding.ActivityFeedbackBinding

class FeedbackActivity : BaseFeedbackActivity() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access must not race across threads.
     */
    private val binding: Lazy<ActivityFeedbackBinding> = lazy(LazyThreadSafetyMode.NONE) {
        ActivityFeedbackBinding.inflate(layoutInflater)
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, FeedbackActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun setupToolbar() {
        val toolbar = binding.value.tbFeedback

        // Applies the title that the toolbar already holds from its layout.
        ToolbarUtils.applyToolbarStyle(toolbar, this, binding.value.tbFeedback.title.toString())

        setSupportActionBar(binding.value.tbFeedback)
        binding.value.tbFeedback.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.value.root)
        setupToolbar()
    }
}
