package net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.ingredient

import net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.CaloriesUpdateFragment
import net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.CaloriesUpdateParameters
import net.evledex.main.ui.dashboard.withArg

// The backend scales the ingredient's kcal with its grams.
class UpdateIngredientCaloriesFragment : CaloriesUpdateFragment("g", 5) {
    companion object {
        fun newInstance(parameters: CaloriesUpdateParameters) = UpdateIngredientCaloriesFragment().withArg(parameters)
    }
}
