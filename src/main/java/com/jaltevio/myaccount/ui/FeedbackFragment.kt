/*
 * Wires the feedback screen's four buttons, once its view exists, to navigation calls and to
 * FeedbackViewModel methods that record an event or open a feedback email.
 */
package com.jaltevio.myaccount.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.jaltevio.myaccount.databinding.FragmentFeedbackBinding
import playback.Navigation
import myaccount.R
import viewbinding.viewBinding
import javax.inject.Inject

class FeedbackFragment : HiltFeedbackFragment(R.layout.fragment_feedback) {

    private val binding: FragmentFeedbackBinding by viewBinding(FragmentFeedbackBinding::bind)
    private val viewModel: FeedbackViewModel by viewModels()
    /**
     * Set by injection; being lateinit, reading it before injection throws.
     */
    @Inject lateinit var navigation: Navigation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // One tap both navigates and records the event, navigation first.
        binding.emailFeedback.button.setOnClickListener {
            navigation.openEditorialComplaints()
            viewModel.sendEmailFeedback()
        }
        binding.commentingFeedback.button.setOnClickListener {
            // requireContext throws if the fragment is detached, and the context's resources
            // supply the email text.
            viewModel.onCommentingFeedback(requireContext())
        }
        binding.commentingFeedback.secondaryButton.setOnClickListener {
            navigation.openCommentingRules()
            viewModel.sendReviewFeedback()
        }
        binding.appFeedback.button.setOnClickListener {
            viewModel.onSendFeedback(requireContext())
        }
    }

    companion object
}
