/*
 * Holds every input the dashboard is built from in one value: each fetched part stays wrapped in
 * its own Resource, next to plain lists and a display flag.
 */
package net.evledex.main.ui.dashboard

import net.evledex.api.dietplan.DailyPlanDto
import net.evledex.api.shoppinglist.Amount
import net.evledex.api.trainings.TrainingQueryResult
import net.evledex.api.user.UserProfileDto
import net.evledex.api.waterguard.WaterGuardCurrentConsumption
import net.evledex.core.Resource
import net.evledex.main.ui.dashboard.waterguard.WaterGuardDrinkTypes

/**
 * currentConsumption may be null inside its Resource, unlike the other fetched fields.
 */
internal data class CombinedResources(
    val dailyPlan: Resource<DailyPlanDto>,
    val trainings: Resource<TrainingQueryResult>,
    val requiredConsumption: Resource<Amount>,
    val currentConsumption: Resource<WaterGuardCurrentConsumption?>,
    val pendingWaterGuardUpdates: List<WaterGuardDrinkTypes>,
    val showWaterGuardInPlan: Boolean,
    val expandedMeals: List<String>,
    val userProfile: Resource<UserProfileDto>
)
