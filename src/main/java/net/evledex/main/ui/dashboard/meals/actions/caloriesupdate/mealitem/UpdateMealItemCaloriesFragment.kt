package net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.mealitem

import net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.CaloriesUpdateFragment
import net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.CaloriesUpdateParameters
import net.evledex.main.ui.dashboard.withArg

class UpdateMealItemCaloriesFragment : CaloriesUpdateFragment("kcal", 10) {
    companion object {
        fun newInstance(parameters: CaloriesUpdateParameters) = UpdateMealItemCaloriesFragment().withArg(parameters)
    }
}
