/*
 * Forwards every adapter call to one wrapped adapter, so a subclass can override a single
 * callback, such as binding, and call super to keep the default behaviour. The stable-id flag is
 * set on both adapters, and data observers are registered on both, which keeps the list in step
 * with the wrapped adapter's change notifications.
 */
package animation

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
import androidx.recyclerview.widget.RecyclerView.ViewHolder

/**
 * Shows exactly what [adapter] shows: every call is passed on to it, and its change notifications
 * reach the RecyclerView this wrapper is set on. Subclasses add behaviour around the binding.
 */
open class AdapterWrapper(adapter: Adapter<*>) : Adapter<ViewHolder>() {

    /**
     * The cast is unchecked because the wrapped adapter's holder type is not known here. The
     * holders it creates are passed back to it, so the types agree at run time.
     */
    @Suppress("UNCHECKED_CAST")
    private val wrapped: Adapter<ViewHolder> = adapter as Adapter<ViewHolder>

    /**
     * Copies the wrapped adapter's stable-id setting. It calls super so that the override below
     * does not write the same value back to the wrapped adapter.
     */
    init {
        super.setHasStableIds(wrapped.hasStableIds())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        wrapped.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        wrapped.onBindViewHolder(holder, position)

    /**
     * This overload must be forwarded as well. The base version calls the two-argument overload,
     * which would skip the wrapped adapter's own payload handling.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) =
        wrapped.onBindViewHolder(holder, position, payloads)

    override fun getItemCount(): Int = wrapped.itemCount

    override fun getItemViewType(position: Int): Int = wrapped.getItemViewType(position)

    override fun getItemId(position: Int): Long = wrapped.getItemId(position)

    /**
     * Sets the flag on both adapters, so the ids returned by the wrapped adapter's getItemId are
     * honoured.
     */
    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(hasStableIds)
        wrapped.setHasStableIds(hasStableIds)
    }

    override fun onViewRecycled(holder: ViewHolder) = wrapped.onViewRecycled(holder)

    override fun onFailedToRecycleView(holder: ViewHolder): Boolean = wrapped.onFailedToRecycleView(holder)

    override fun onViewAttachedToWindow(holder: ViewHolder) = wrapped.onViewAttachedToWindow(holder)

    override fun onViewDetachedFromWindow(holder: ViewHolder) = wrapped.onViewDetachedFromWindow(holder)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) =
        wrapped.onAttachedToRecyclerView(recyclerView)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) =
        wrapped.onDetachedFromRecyclerView(recyclerView)

    /**
     * The observer is registered on the wrapped adapter too, so its notifications update the list.
     */
    override fun registerAdapterDataObserver(observer: AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
        wrapped.registerAdapterDataObserver(observer)
    }

    /**
     * Unregisters the observer from both adapters, matching registration; otherwise the wrapped
     * adapter would keep notifying an observer that is gone.
     */
    override fun unregisterAdapterDataObserver(observer: AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        wrapped.unregisterAdapterDataObserver(observer)
    }
}
