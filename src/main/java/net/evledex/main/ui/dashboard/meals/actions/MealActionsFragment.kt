package net.evledex.main.ui.dashboard.meals.actions

import android.view.View
import kotlin.math.roundToInt
import net.evledex.main.ui.dashboard.Column
import net.evledex.main.ui.dashboard.DashboardScreen
import net.evledex.main.ui.dashboard.MealsNavigator
import net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.CaloriesUpdateParameters
import net.evledex.main.ui.dashboard.withArg

// The meal's actions: change an item's kcal or an ingredient's grams, cook it for the family.
class MealActionsFragment : DashboardScreen() {
    override fun Column.build(): View {
        val date = selectedDate.value
        val meal = dashboard.meal(date, arg()) ?: return apply { text("Could not load the data") }
        text(meal.name, 20f)
        meal.items.orEmpty().forEach { item ->
            val kcal = item.calories.roundToInt()
            button("Change calorific value: ${item.name} ($kcal kcal)") {
                act { showModifyCalorificValue(CaloriesUpdateParameters(date, meal.id, item.id, null, item.name, kcal)) }
            }
            item.ingredients.orEmpty().forEach { ingredient ->
                val grams = ingredient.amount.roundToInt()
                button("Change amount: ${ingredient.name} ($grams g)") {
                    act { showModifyIngredientValue(CaloriesUpdateParameters(date, meal.id, item.id, ingredient.id, ingredient.name, grams)) }
                }
            }
        }
        button("Cook for the family") { act { showMealForFamily(meal.id) } }
        return scrolling()
    }

    private fun act(action: MealsNavigator.() -> Unit) {
        dismiss()
        navigator.action()
    }

    companion object {
        fun newInstance(mealId: String) = MealActionsFragment().withArg(mealId)
    }
}
