package formfields

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Spinner adapter of a combo field. Position 0 holds the hint, shown while nothing is chosen; the
 * header text sits at headerPosition and cannot be chosen. The selected row is drawn in bold.
 */
internal class ComboAdapter(
    context: Context,
    @StringRes hintRes: Int,
    private val headerPosition: Int,
    @StringRes headerRes: Int
) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item) {

    private var selectedPosition = 0

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        add(context.getString(hintRes))
        if (headerPosition > 0) {
            insert(context.getString(headerRes), headerPosition)
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun isEnabled(position: Int): Boolean = position != 0 && position != headerPosition

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        (view as? TextView)?.setTypeface(null, if (position == selectedPosition) Typeface.BOLD else Typeface.NORMAL)
        view.isEnabled = isEnabled(position)
        return view
    }
}
