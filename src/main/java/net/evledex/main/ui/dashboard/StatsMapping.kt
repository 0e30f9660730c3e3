/*
 * Builds the dashboard's daily statistics from a DailyPlanDto: calories eaten against the goal,
 * and protein, carbs and fat eaten against suggested minimum and maximum amounts. map computes the
 * calorie figures and calls suggestedRangeUiModel once per macronutrient, passing lambdas that
 * pick that nutrient from both the eaten facts and the suggested facts. calculateProgress turns
 * each range into a capped percentage, a remaining-amount text and an exceeded flag, which set
 * labels and colors.
 */
package net.evledex.main.ui.dashboard

import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import net.evledex.R
import net.evledex.api.dietplan.DailyPlanDto
import net.evledex.api.dietplan.NutritionFacts
import net.evledex.api.dietplan.SuggestedAmount
import net.evledex.api.dietplan.SuggestedNutritionFacts
import net.evledex.api.shoppinglist.Amount
import net.evledex.core.ui.ResourceProvider
import net.evledex.core.ui.units.getG
import net.evledex.core.ui.units.getKcal
import net.evledex.main.ui.dashboard.stats.NutrientStatsUiModel

class StatsMapping @Inject constructor(
    private val resources: ResourceProvider
) {
    fun map(dailyPlanDto: DailyPlanDto): DailyStatsUiModel {
        // A missing burned-calories value shows as 0.
        val burnedCal = dailyPlanDto.suggestedNutritionFacts.burnedCalories.value ?: 0.0
        val eatenCal = eaten(dailyPlanDto) { it?.calories }
        val caloriesGoal = dailyPlanDto.suggestedNutritionFacts.calories.suggestedValue()

        // Example: 1500 eaten against a 2000 goal gives 75. A goal of 0 with food eaten gives
        // Int.MAX_VALUE, and 0/0 gives 0.
        val caloriesProgress = ((eatenCal * 100) / caloriesGoal).takeUnless { it.isNaN() }?.roundToInt() ?: 0
        // Positive means calories left to eat. Example: goal 2000 and 2150.4 eaten gives -150, so
        // the status is exceeded and both texts show 150.
        val caloriesDiff = (caloriesGoal - eatenCal).roundToInt()

        val calorieDiffIsNegative = caloriesDiff < 0
        return DailyStatsUiModel(
            protein = suggestedRangeUiModel(
                R.string.dashboard_protein,
                { it?.protein },
                { it.protein },
                dailyPlanDto,
                resources
            ),
            carbs = suggestedRangeUiModel(
                R.string.dashboard_carbs,
                { it?.carbs },
                { it.carbs },
                dailyPlanDto,
                resources
            ),
            fat = suggestedRangeUiModel(
                R.string.dashboard_fat,
                { it?.fat },
                { it.fat },
                dailyPlanDto,
                resources
            ),
            kcalEaten = eatenCal.roundToInt(),
            kcalGoal = caloriesGoal.roundToInt(),
            kcalProgress = caloriesProgress,
            kcalDetailsLabelText = abs(caloriesDiff).toString(),
            kcalLeft = "${abs(caloriesDiff)} ${resources.getKcal()}",
            kcalBurned = burnedCal.roundToInt(),
            kcalStatus = if (calorieDiffIsNegative) R.string.dashboard_exceeded else R.string.dashboard_leftToEat,
            kcalStatusColor = resources.getColor(
                if (calorieDiffIsNegative)
                    R.color.pomegranate
                else
                    R.color.colorAccentSecondary
            ),
            kcalProgressBarColor = resources.getColor(
                if (calorieDiffIsNegative)
                    R.color.pomegranate
                else
                    R.color.dark_indigo
            )
        )
    }

    /**
     * The two lambdas must select the same nutrient, one from eaten facts and one from suggested
     * facts.
     */
    fun suggestedRangeUiModel(
        labelResId: Int,
        extractFromNutritionFacts: (NutritionFacts?) -> Amount?,
        extractSuggestedRange: (SuggestedNutritionFacts) -> SuggestedAmount,
        dailyPlanDto: DailyPlanDto,
        resources: ResourceProvider
    ): NutrientStatsUiModel {
        // A threshold of 100 marks the nutrient exceeded once eaten rises above its suggested
        // maximum.
        val progress = calculateProgress(
            eaten(dailyPlanDto, extractFromNutritionFacts),
            extractSuggestedRange(dailyPlanDto.suggestedNutritionFacts),
            " ${getG(resources)}", 100
        )
        return NutrientStatsUiModel(
            label = labelResId,
            leftOrExceededText = if (progress.exceeded) R.string.dashboard_exceeded else R.string.dashboard_left_label,
            progressPercentage = progress.percentage,
            progressText = progress.value,
            progressTextColor = resources.getColor(
                if (progress.exceeded)
                    R.color.pomegranate
                else
                    R.color.colorAccent
            )
        )
    }

    private fun calculateProgress(
        eaten: Double,
        range: SuggestedAmount,
        valueSuffix: String,
        exceedThreshold: Int
    ): Progress {
        // A missing bound counts as 0.
        val consumeLimit = range.maximum.value ?: 0.0
        val mustConsume = range.minimum.value ?: 0.0
        // Eaten is rounded before the division. Example: 60.4 g against a minimum of 80 gives 60 *
        // 100 / 80 = 75. Nothing eaten against a missing minimum (0/0) gives 0.
        val progressPercentage = (eaten.roundToInt() * 100 / mustConsume).takeUnless { it.isNaN() }?.roundToInt() ?: 0
        // The ratio is truncated, not rounded. Example: 120.9 eaten against a maximum of 120 gives
        // 100.75, truncated to 100, so it is not exceeded. With 0 eaten and maximum 0, 0/0
        // converts to 0 and is not exceeded; any amount eaten against maximum 0 converts to
        // Int.MAX_VALUE and is exceeded.
        return if ((eaten * 100 / consumeLimit).toInt() <= exceedThreshold) {
            // Remaining bounds are clamped at 0. Example: 90 eaten, minimum 80, maximum 120 gives
            // from 0 and to 30, shown as a 0-30 range.
            val from = max(0, mustConsume.roundToInt() - eaten.roundToInt())
            val to = max(0, consumeLimit.roundToInt() - eaten.roundToInt())
            // The percentage is capped at 100; in the same example 90 * 100 / 80 = 112.5 rounds to
            // 113 and displays as 100. Equal bounds show one number instead of a range.
            Progress(
                percentage = min(100, progressPercentage),
                value = if (to == from) "$to$valueSuffix" else "$from-$to$valueSuffix",
                exceeded = false
            )
        } else {
            // Shows the overshoot past the maximum. Example: 130.4 eaten against a maximum of 120
            // gives 130 - 120 = 10, with the bar full.
            Progress(
                percentage = 100,
                value = "${eaten.roundToInt() - consumeLimit.roundToInt()}$valueSuffix",
                exceeded = true
            )
        }
    }
}
