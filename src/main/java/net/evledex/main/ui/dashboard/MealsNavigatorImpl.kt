/*
 * Turns each navigation call into a one-shot Event holding a lambda with a MealsNavigator receiver
 * and posts it to the events LiveData, so nothing navigates here; an observer must later run the
 * lambda against a navigator that acts. Every override follows the same pattern and captures its
 * arguments in the lambda. Because LiveData keeps only its latest value, a second request posted
 * before an inactive observer resumes replaces the first.
 */
package net.evledex.main.ui.dashboard

import androidx.lifecycle.MutableLiveData
import net.evledex.core.ui.Event
import net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.CaloriesUpdateParameters
import net.evledex.main.ui.dashboard.waterguard.settings.WaterGuardSettingsArgs
import net.evledex.main.ui.dashboard.waterguard.settings.capacity.WaterGuardSettingsCapacityArgs

class MealsNavigatorImpl : MealsNavigator {
    /**
     * Setting value is the main-thread LiveData write, so callers must be on the main thread; the
     * Event wrapper is what lets a request be consumed once.
     */
    val events = MutableLiveData<Event<MealsNavigator.() -> Unit>>()

    override fun hideMealDetails() {
        // Inside the receiver lambda the call resolves to the receiver navigator, not to this
        // class, so it does not recurse.
        events.value = Event { hideMealDetails() }
    }

    override fun showMealActions(mealId: String) {
        events.value = Event { showMealActions(mealId) }
    }

    override fun showDatePicker() {
        events.value = Event { showDatePicker() }
    }

    override fun showWaterGuardDetails() {
        events.value = Event { showWaterGuardDetails() }
    }

    override fun closeWaterGuardDetails() {
        events.value = Event { closeWaterGuardDetails() }
    }

    override fun showWaterGuardSettings(args: WaterGuardSettingsArgs) {
        events.value = Event { showWaterGuardSettings(args) }
    }

    override fun closeWaterGuardSettings() {
        events.value = Event { closeWaterGuardSettings() }
    }

    override fun showWaterGuardSettingsCapacity(args: WaterGuardSettingsCapacityArgs) {
        events.value = Event { showWaterGuardSettingsCapacity(args) }
    }

    override fun closeWaterGuardSettingsCapacity() {
        events.value = Event { closeWaterGuardSettingsCapacity() }
    }

    override fun showMealForFamily(id: String) {
        events.value = Event { showMealForFamily(id) }
    }

    override fun hideMealForFamily() {
        events.value = Event { hideMealForFamily() }
    }

    override fun showModifyCalorificValue(caloriesUpdateParameters: CaloriesUpdateParameters) {
        events.value = Event { showModifyCalorificValue(caloriesUpdateParameters) }
    }

    override fun showModifyIngredientValue(caloriesUpdateParameters: CaloriesUpdateParameters) {
        events.value = Event { showModifyIngredientValue(caloriesUpdateParameters) }
    }
}
