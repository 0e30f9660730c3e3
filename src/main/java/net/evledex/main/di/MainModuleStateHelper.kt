package net.evledex.main.di

import android.os.Bundle
import net.evledex.main.ui.shoppinglist.dates.SelectedShoppingListDateRange
import javax.inject.Inject

/**
 * Keeps the main module's HasState holders across the activity being recreated.
 */
class MainModuleStateHelper @Inject constructor(
    selectedShoppingListDateRange: SelectedShoppingListDateRange
) {
    private val states = listOf(selectedShoppingListDateRange)

    fun store(bundle: Bundle) = states.forEach { it.store(bundle) }

    fun restore(bundle: Bundle) = states.forEach { it.restore(bundle) }
}
