package net.evledex.core.ui.ba

import android.widget.TextView
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass
import net.evledex.BR
import net.evledex.R
import net.evledex.main.ui.common.*

fun applyCapsStyle(view: TextView, apply: Boolean) {
    view.isAllCaps = apply
}

/** Item binding of a Resource's rows with the loading and failure rows mapped; callers add their own. */
@Suppress("UNCHECKED_CAST")
fun <T> baseAnyBinding(): OnItemBindClass<T> = OnItemBindClass<Any>()
    .map(FetchingUiModel::class.java, BR._all, R.layout.fetching_item)
    .map(FailureUiModel::class.java, BR.item, R.layout.failure_item) as OnItemBindClass<T>
