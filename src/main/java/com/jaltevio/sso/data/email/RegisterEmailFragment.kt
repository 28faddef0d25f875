/*
 * Shows the email registration form. onViewCreated binds the views and button listeners, and
 * addFields then builds one form field per RegisterField into the fields list and the layout. The
 * fields list is the shared state: fillFields writes values into it by field id, collectValues
 * reads back trimmed values, resetFields clears them, and showFieldErrors shows or hides each
 * field's error. The create button hands the collected values to the FormView listener, and two
 * spans in the consent text call the terms-and-privacy navigator. addFields, setButtonText and
 * setTitleText use views bound in onViewCreated, so they must be called after the view exists.
 */
package com.jaltevio.sso.data.email

import android.os.Bundle
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import formfields.FieldFactory
import formfields.FormField
import formfields.FormView
import login.R
import app.login.SsoConfig
import sso.model.FieldValue
import feedback.ErrorHandler

class RegisterEmailFragment : HiltFragmentBase() {

    // Clickable part of the consent text, drawn without underline in the given link color
    private class LinkSpan(private val onClickAction: OnClickAction, private val color: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            onClickAction.onClick()
        }

        /**
         * super runs first so the default link drawing applies, and then the underline and color
         * are overridden.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = color
        }
    }

    private interface OnClickAction {
        fun onClick()
    }

    private lateinit var rootView: View
    private lateinit var createButton: Button
    private lateinit var resetButton: Button
    private lateinit var fieldsLayout: LinearLayout
    private lateinit var titleView: TextView
    private lateinit var consentTextView: TextView
    private var formListener: FormView? = null
    lateinit var ssoConfig: SsoConfig

    /**
     * Holds one entry per field added by addFields, in the order added. Nothing here removes
     * entries, so a second addFields call appends more fields below the existing ones.
     */
    private val fields = ArrayList<FormField<*>>()

    private fun bindViews() {
        createButton = rootView.findViewById(R.id.bt_trinity_mirror_register_email_create)
        resetButton = rootView.findViewById(R.id.bt_trinity_mirror_register_email_reset)
        fieldsLayout = rootView.findViewById(R.id.ll_trinity_mirror_register_email_fields)
        titleView = rootView.findViewById(R.id.tv_trinity_mirror_register_title)
        consentTextView = rootView.findViewById(R.id.tv_trinity_mirror_register_email_consent)
    }

    /**
     * Each clickable phrase is found by its first occurrence in the consent string, and the span
     * runs from that index to the index plus the phrase length; a 7-character phrase found at 40
     * covers 40 to 47. Both phrases must appear in the consent string for the span ranges to be
     * valid.
     */
    fun bindConsentText() {
        val consentText = getString(R.string.trinity_mirror_registration_consent_text)
        val consentPrivacyUrl = getString(R.string.trinity_mirror_registration_consent_clickable_privacy)
        val startUrlText = consentText.indexOf(consentPrivacyUrl)
        val endUrlText = consentText.indexOf(consentPrivacyUrl) + consentPrivacyUrl.length
        val consentTcUrl = getString(R.string.trinity_mirror_registration_consent_clickable_tc)
        val startTcUrlText = consentText.indexOf(consentTcUrl)
        val endTcUrlText = consentText.indexOf(consentTcUrl) + consentTcUrl.length
        val spannable = Spannable.Factory.getInstance().newSpannable(consentText)
        spannable.setSpan(
            createLinkSpan(
                object : OnClickAction {
                    override fun onClick() {
                        // The span over the privacy phrase calls onAttach with the activity's base
                        // context. activity!! throws if the fragment is detached when the span is
                        // tapped.
                        val termsAndPrivacyNavigator = ssoConfig.termsAndPrivacyNavigator
                        val activity = activity!!
                        termsAndPrivacyNavigator.onAttach(activity.baseContext)
                    }
                },
                resources.getColor(R.color.colorPrimary)
            ),
            startUrlText,
            endUrlText,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            createLinkSpan(
                object : OnClickAction {
                    // The span over the terms phrase calls onDetach instead of onAttach.
                    override fun onClick() {
                        val termsAndPrivacyNavigator = ssoConfig.termsAndPrivacyNavigator
                        val activity = activity!!
                        termsAndPrivacyNavigator.onDetach(activity.baseContext)
                    }
                },
                resources.getColor(R.color.colorPrimary)
            ),
            startTcUrlText,
            endTcUrlText,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod routes taps to the ClickableSpans; without it the phrases show their
        // color but do nothing.
        consentTextView.movementMethod = LinkMovementMethod.getInstance()
        consentTextView.text = spannable
    }

    private fun createLinkSpan(onClickAction: OnClickAction, color: Int): ClickableSpan {
        return LinkSpan(onClickAction, color)
    }

    private fun loadFormData() {
        // Does nothing if no listener has been set.
        formListener?.clearFields()
    }

    private fun bindClickListeners() {
        createButton.setOnClickListener(View.OnClickListener { onCreateClicked(it) })
        resetButton.setOnClickListener(View.OnClickListener { onResetClicked(it) })
    }

    private fun onCreateClicked(view: View?) {
        // No validation happens here; the trimmed values go straight to the listener's showErrors.
        formListener?.showErrors(collectValues())
    }

    private fun onResetClicked(view: View?) {
        resetFields()
    }

    private fun resetFields() {
        for (field in fields) {
            // Clears both the input and any error message shown for the field.
            field.clear()
            field.hideError()
        }
    }

    fun addFields(registerFields: List<RegisterField>) {
        // Adds nothing if the fragment is not attached to an activity.
        val activity = activity ?: return
        for (registerField in registerFields) {
            val field = FieldFactory.createField(activity, registerField)
            fields.add(field)
            fieldsLayout.addView(field.fieldView)
        }
    }

    fun fillFields(values: Map<String, FieldValue>) {
        for (field in fields) {
            // A field whose id is missing from the map, or maps to null, keeps its current value.
            if (values.containsKey(field.fieldId)) {
                val value = values[field.fieldId] ?: continue
                field.setValue(value.value)
            }
        }
    }

    fun collectValues(): List<FieldValue> {
        val values = ArrayList<FieldValue>()
        for (field in fields) {
            values.add(FieldValue(field.fieldId, field.getValue().orEmpty().trim()))
        }
        return values
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false for attachToRoot leaves adding the returned view to the fragment manager.
        rootView = LayoutInflater.from(activity)
            .inflate(R.layout.jaltevio_sso_fragment_register_email, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindClickListeners needs the buttons that bindViews has just assigned, so the order
        // matters.
        bindViews()
        bindClickListeners()
        loadFormData()
    }

    fun setFormListener(formListener: FormView?) {
        // A null argument throws here even though the parameter type is nullable.
        this.formListener = formListener!!
    }

    fun setButtonText(text: Int) {
        createButton.setText(text)
    }

    fun setTitleText(text: Int) {
        titleView.setText(text)
    }

    fun showFieldErrors(errorValidator: Map<String, ValidationMessage>) {
        val activity = activity ?: return
        ErrorHandler.handle(activity)
        for (field in fields) {
            // Fields named in the map show their message and all others hide theirs, so each call
            // replaces the previous set of errors.
            if (errorValidator.containsKey(field.fieldId)) {
                val msg = errorValidator[field.fieldId]
                if (msg != null) {
                    field.showError(msg.getMessage(activity))
                }
            } else {
                field.hideError()
            }
        }
    }

    companion object Factory {
        /**
         * Sets the listener at construction; an instance made with the no-argument constructor
         * keeps a null listener until setFormListener is called.
         */
        fun create(formActionListener: FormView): RegisterEmailFragment {
            val instance = RegisterEmailFragment()
            instance.setFormListener(formActionListener)
            return instance
        }
    }
}
