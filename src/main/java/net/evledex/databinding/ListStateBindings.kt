package net.evledex.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import net.evledex.BR
import net.evledex.R
import net.evledex.main.ui.common.FailureUiModel

/** failure_item: the error row; its button retries the item's load. */
class FailureItemBindingImpl(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 0, BR.item) {
    init {
        root.findViewById<View>(R.id.retryButton).setOnClickListener { variable<FailureUiModel>(BR.item)?.retry?.invoke() }
    }

    override fun bind() = Unit
}

/** fetching_item: the loading row. */
class FetchingItemBindingImpl(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 0) {
    override fun bind() = Unit
}
