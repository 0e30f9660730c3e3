/*
 * Holds the same dashboard inputs as CombinedResources once every fetched part is available, so
 * the values are plain rather than Resource-wrapped; it has no water-guard display flag.
 */
package net.evledex.main.ui.dashboard

import net.evledex.api.dietplan.DailyPlanDto
import net.evledex.api.shoppinglist.Amount
import net.evledex.api.trainings.TrainingQueryResult
import net.evledex.api.user.UserProfileDto
import net.evledex.api.waterguard.WaterGuardCurrentConsumption
import net.evledex.main.ui.dashboard.waterguard.WaterGuardDrinkTypes

/**
 * currentConsumption can still be null here.
 */
internal data class FetchedCombinedResources(
    val dailyPlan: DailyPlanDto,
    val trainings: TrainingQueryResult,
    val requiredConsumption: Amount,
    val currentConsumption: WaterGuardCurrentConsumption?,
    val pendingWaterGuardUpdates: List<WaterGuardDrinkTypes>,
    val expandedMeals: List<String>,
    val userProfile: UserProfileDto
)
