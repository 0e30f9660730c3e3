package net.evledex.main.ui.dashboard.meals.family

import android.view.View
import kotlin.math.roundToInt
import net.evledex.main.ui.dashboard.Column
import net.evledex.main.ui.dashboard.DashboardScreen
import net.evledex.main.ui.dashboard.withArg

// The meal scaled for several persons (ingredient grams, or kcal of items without ingredients).
class MealForFamilyFragment : DashboardScreen() {
    private var persons = 2

    override fun Column.build(): View {
        val meal = dashboard.meal(selectedDate.value, arg())
        text("Cook for the family", 20f)
        text(meal?.name.orEmpty(), 18f)
        val lines = text()
        fun render() {
            lines.text = "Persons: $persons\n" + meal?.items.orEmpty().flatMap { item ->
                item.ingredients?.takeIf { it.isNotEmpty() }?.map { "${it.name}: ${(it.amount * persons).roundToInt()} g" }
                    ?: listOf("${item.name}: ${(item.calories * persons).roundToInt()} kcal")
            }.joinToString("\n")
        }
        button("−") { if (persons > 1) persons--; render() }
        button("+") { persons++; render() }
        button("Close") { navigator.hideMealForFamily() }
        render()
        return screen()
    }

    companion object {
        fun newInstance(id: String) = MealForFamilyFragment().withArg(id)
    }
}
