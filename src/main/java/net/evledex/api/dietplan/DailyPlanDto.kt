/*
 * Gson shapes of one day's diet plan as getDailyPlan returns it: meals with eaten and planned
 * nutrition facts, items with ingredients, and a minimum–maximum target per nutrient. Numbers can
 * be missing at two levels, since every NutritionFacts field is a nullable Amount and Amount.value
 * is itself nullable.
 */
package net.evledex.api.dietplan

import net.evledex.api.shoppinglist.Amount
import org.threeten.bp.LocalDate

data class DailyPlanDto(val meals: List<MealDto>, val suggestedNutritionFacts: SuggestedNutritionFacts)

data class MealDto(
    val id: String,
    val name: String,
    val time: String?,
    val eaten: NutritionFacts?,
    val planned: NutritionFacts?,
    val items: List<MealItemDto>?
)

data class MealItemDto(val id: String, val name: String, val calories: Double, val ingredients: List<IngredientDto>?)

// amount in grams
data class IngredientDto(val id: String, val name: String, val amount: Double)

data class NutritionFacts(val calories: Amount?, val protein: Amount?, val carbs: Amount?, val fat: Amount?)

data class SuggestedAmount(val minimum: Amount, val maximum: Amount)

data class SuggestedNutritionFacts(
    val burnedCalories: Amount,
    val calories: SuggestedAmount,
    val protein: SuggestedAmount,
    val carbs: SuggestedAmount,
    val fat: SuggestedAmount
)

/**
 * Holds only a date; getDietPlanCalendar returns a list of these.
 */
data class DietPlanCalendarDay(val date: LocalDate)

// kcal or grams
data class ValueUpdateRequest(val value: Double)
