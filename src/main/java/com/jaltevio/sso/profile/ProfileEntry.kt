/*
 * Lays out one labelled row of the profile screen: an optional icon, a value line, and either a
 * description line or a reset button. init inflates the row's own child layout. The show methods
 * set the icon and texts, and showWithButton also swaps the description for the button and moves
 * the value up to the icon's top edge.
 */
package com.jaltevio.sso.profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.login.R

class ProfileEntry(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * The lazy lookups run on first use, which comes after init has inflated the child layout.
     */
    private val icon by lazy { findViewById<ImageView>(R.id.trinity_mirror_profile_field_icon) }

    private val value by lazy { findViewById<TextView>(R.id.trinity_mirror_profile_field_value) }

    private val description by lazy { findViewById<TextView>(R.id.trinity_mirror_profile_field_description) }

    private val button by lazy { findViewById<TextView>(R.id.trinity_mirror_profile_field_button) }

    /**
     * Returns whatever text is on screen, so callers also see the error text placed by the
     * activity.
     */
    fun getValue(): CharSequence = value.text

    init {
        inflate(context, R.layout.jaltevio_sso_activity_profile_entry, this)
    }

    fun showText(fieldValue: String, fieldDescription: String) {
        setIcon(-1)
        setValueText(fieldValue)
        setDescriptionText(fieldDescription)
    }

    fun showWithIcon(iconId: Int, fieldValue: String, fieldDescription: String) {
        setIcon(iconId)
        setValueText(fieldValue)
        setDescriptionText(fieldDescription)
    }

    /**
     * showText and showWithIcon do not undo the button, the hidden description or the constraint
     * change made here.
     */
    fun showWithButton(iconId: Int, fieldValue: String) {
        setIcon(iconId)
        setValueText(fieldValue)
        button.visibility = VISIBLE
        description.visibility = GONE
        applyValueConstraints()
    }

    fun setOnResetClickListener(clickListener: View.OnClickListener) {
        button.setOnClickListener(clickListener)
    }

    private fun applyValueConstraints() {
        ConstraintSet().apply {
            // Cloning keeps every constraint from the inflated layout; only the value's top link
            // and bottom margin change.
            clone(this@ProfileEntry)
            val value = R.id.trinity_mirror_profile_field_value
            connect(value, ConstraintSet.TOP, R.id.trinity_mirror_profile_field_icon, ConstraintSet.TOP)
            setMargin(value, ConstraintSet.BOTTOM, 0)
            applyTo(this@ProfileEntry)
        }
    }

    private fun setDescriptionText(text: String) {
        description.text = text
    }

    private fun setValueText(text: String) {
        value.text = text
    }

    private fun setIcon(iconId: Int) {
        // -1 means no icon. INVISIBLE still keeps the icon's layout space, unlike GONE.
        if (iconId == -1) {
            icon.visibility = INVISIBLE
        } else {
            icon.visibility = VISIBLE
            icon.setImageResource(iconId)
        }
    }
}
