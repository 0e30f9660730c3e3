/*
 * Provides the list adapter setup for the shopping list screen: an item binding that links each
 * row to its layout and view model, and a diff config that decides how list updates are animated.
 */
package net.evledex.main.ui.shoppinglist

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass
import net.evledex.BR
import net.evledex.R

const val SEARCH_DEBOUNCE_MS = 800L

/**
 * Every item uses the shopping_list_item layout under BR.item. The view model is also bound as
 * BR.viewModel, so row layouts can call back into it.
 */
fun shoppingListViewModelItemBinding(viewModel: ShoppingListViewModel): OnItemBindClass<ShoppingListItemUiModel> {
    return OnItemBindClass<ShoppingListItemUiModel>()
        .map(ShoppingListItemUiModel::class.java) { itemBinding, _, _ ->
            itemBinding.set(BR.item, R.layout.shopping_list_item)
                .bindExtra(BR.viewModel, viewModel)
        }
}

fun shoppingListDiffConfig(): AsyncDifferConfig<ShoppingListItemUiModel> {
    return AsyncDifferConfig.Builder<ShoppingListItemUiModel>(
        object : DiffUtil.ItemCallback<ShoppingListItemUiModel>() {
            override fun areItemsTheSame(
                oldItem: ShoppingListItemUiModel,
                newItem: ShoppingListItemUiModel
            ): Boolean {
                // Items are matched by full equality of the UI model. So areContentsTheSame runs
                // only for equal items, and it always returns true.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: ShoppingListItemUiModel,
                newItem: ShoppingListItemUiModel
            ): Boolean {
                return oldItem == newItem
            }
        }
    ).build()
}
