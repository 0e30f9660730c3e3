/*
 * Carries out meal and water-guard navigation directly on a FragmentManager by showing dialog
 * fragments and popping the back stack. Detail and family screens are paired through back-stack
 * names, so each show call and its hide call must use the same name. The capacity dialog is found
 * by a fixed tag instead, so it can be dismissed without keeping a reference.
 */
package net.evledex.main.ui.dashboard

import androidx.fragment.app.FragmentManager
import net.evledex.common.showAsFullScreenDialog
import net.evledex.core.TAG
import net.evledex.main.ui.dashboard.datepicker.DatePickerFragment
import net.evledex.main.ui.dashboard.meals.actions.MealActionsFragment
import net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.CaloriesUpdateParameters
import net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.ingredient.UpdateIngredientCaloriesFragment
import net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.mealitem.UpdateMealItemCaloriesFragment
import net.evledex.main.ui.dashboard.meals.family.MealForFamilyFragment
import net.evledex.main.ui.dashboard.waterguard.WaterGuardDetailsFragment
import net.evledex.main.ui.dashboard.waterguard.settings.WaterGuardSettingsArgs
import net.evledex.main.ui.dashboard.waterguard.settings.WaterGuardSettingsFragment
import net.evledex.main.ui.dashboard.waterguard.settings.capacity.WaterGuardSettingsCapacityArgs
import net.evledex.main.ui.dashboard.waterguard.settings.capacity.WaterGuardSettingsCapacityFragment

class MealsNavigatorWrapper(
    private val supportFragmentManager: FragmentManager
) : MealsNavigator {
    /**
     * Back-stack names; hideMealDetails pops by mealsDetails and the family pair shows and pops by
     * mealForFamily.
     */
    private val mealsDetails = "mealsDetails"
    private val mealForFamily = "mealForFamily"
    private val snackDetails = "snackDetails"

    override fun showDatePicker() {
        DatePickerFragment().let {
            it.show(supportFragmentManager, it.TAG)
        }
    }

    override fun hideMealDetails() {
        // Pops synchronously up to and including the entry named mealsDetails; when no entry has
        // that name, nothing is popped.
        supportFragmentManager.popBackStackImmediate(
            mealsDetails,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    override fun showMealActions(mealId: String) {
        MealActionsFragment.newInstance(mealId).also {
            it.show(supportFragmentManager, it.TAG)
        }
    }

    override fun showWaterGuardDetails() {
        supportFragmentManager.showAsFullScreenDialog(WaterGuardDetailsFragment())
    }

    override fun closeWaterGuardDetails() {
        // popBackStack is queued and removes whatever entry is on top, so this closes the details
        // screen only while it is topmost.
        supportFragmentManager.popBackStack()
    }

    override fun showWaterGuardSettings(args: WaterGuardSettingsArgs) {
        supportFragmentManager.showAsFullScreenDialog(WaterGuardSettingsFragment.newInstance(args))
    }

    override fun closeWaterGuardSettings() {
        // Same as closeWaterGuardDetails: it pops the top entry, whichever screen added it.
        supportFragmentManager.popBackStack()
    }

    override fun showWaterGuardSettingsCapacity(args: WaterGuardSettingsCapacityArgs) {
        // Dismissing any capacity dialog already under the tag first keeps at most one such dialog
        // showing.
        closeWaterGuardSettingsCapacity()
        WaterGuardSettingsCapacityFragment.newInstance(args)
            .show(supportFragmentManager, "WaterGuardSettingsCapacityFragment")
    }

    override fun closeWaterGuardSettingsCapacity() {
        supportFragmentManager
            .findFragmentByTag("WaterGuardSettingsCapacityFragment")
            ?.let { it as WaterGuardSettingsCapacityFragment }
            ?.dismiss()
    }

    override fun showMealForFamily(id: String) {
        // The mealForFamily name given here is the one hideMealForFamily pops by.
        supportFragmentManager.showAsFullScreenDialog(
            MealForFamilyFragment.newInstance(id),
            mealForFamily
        )
    }

    override fun hideMealForFamily() {
        // Inclusive pop removes the family screen plus any entries pushed above it.
        supportFragmentManager.popBackStackImmediate(
            mealForFamily,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    override fun showModifyCalorificValue(caloriesUpdateParameters: CaloriesUpdateParameters) {
        UpdateMealItemCaloriesFragment.newInstance(caloriesUpdateParameters).also {
            it.show(supportFragmentManager, it.TAG)
        }
    }

    override fun showModifyIngredientValue(caloriesUpdateParameters: CaloriesUpdateParameters) {
        UpdateIngredientCaloriesFragment.newInstance(caloriesUpdateParameters).also {
            it.show(supportFragmentManager, it.TAG)
        }
    }
}
