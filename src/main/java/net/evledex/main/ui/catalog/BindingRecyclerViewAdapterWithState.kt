/*
 * Wraps BindingRecyclerViewAdapter so the layout manager's state is saved before the items change
 * and restored once real rows are present again. The saved snapshot is dropped when the adapter
 * detaches.
 */
package net.evledex.main.ui.catalog

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter
import net.evledex.main.ui.common.FailureUiModel
import net.evledex.main.ui.common.FetchingUiModel

// Keeps the scroll position over a reload that passes through the loading / error row.
class BindingRecyclerViewAdapterWithState : BindingRecyclerViewAdapter<Any>() {
    private var recyclerView: RecyclerView? = null
    private var savedState: Parcelable? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
        savedState = null
    }

    override fun setItems(items: List<Any>?) {
        val layoutManager = recyclerView?.layoutManager
        // Only the first snapshot is kept. For rows, then loading, then rows, the state saved
        // before the loading row is the one restored.
        if (savedState == null) savedState = layoutManager?.onSaveInstanceState()
        super.setItems(items)
        // Real rows are any items other than FetchingUiModel and FailureUiModel. A null or empty
        // list leaves the snapshot pending.
        if (items.orEmpty().any { it !is FetchingUiModel && it !is FailureUiModel }) {
            savedState?.let { layoutManager?.onRestoreInstanceState(it) }
            savedState = null
        }
    }
}
