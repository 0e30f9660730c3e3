/*
 * Checks StatsMapping's numbers for one meal against suggested ranges: progress percentages, left
 * or exceeded texts and colour choices, including ranges with missing bounds.
 */
package net.evledex.dashboard

import net.evledex.R
import net.evledex.api.dietplan.*
import net.evledex.api.shoppinglist.Amount
import net.evledex.core.ui.ResourceProvider
import net.evledex.main.ui.dashboard.StatsMapping
import org.junit.Assert.assertEquals
import org.junit.Test

class StatsMappingTest {
    /**
     * Every string but the gram unit reads "kcal", and colours come back as their ids, so results
     * compare directly with R.color values.
     */
    private val res = object : ResourceProvider {
        override fun getString(id: Int) = if (id == R.string.core_unitG) "g" else "kcal"
        override fun getColor(id: Int) = id
        override fun getQuantityString(id: Int, quantity: Int) = ""
    }

    private fun range(min: Double, max: Double) = SuggestedAmount(Amount(min), Amount(max))

    /**
     * Only kcal and protein vary. Carbs are 5 g against a minimum of 10 with no maximum, and fat
     * is 20 g against 50-50.
     */
    private fun stats(kcal: Double, protein: Double) = StatsMapping(res).map(DailyPlanDto(
        listOf(MealDto("m", "M", null, NutritionFacts(Amount(kcal), Amount(protein), Amount(5.0), Amount(20.0)), null, null)),
        SuggestedNutritionFacts(Amount(null), range(1900.0, 2100.0), range(80.0, 120.0), SuggestedAmount(Amount(10.0), Amount(null)), range(50.0, 50.0))
    ))

    @Test
    fun withinRange() {
        // Protein 60.4 of minimum 80 is 75.5 %, shown as 75. What is left is 80 - 60.4 = 19.6 and
        // 120 - 60.4 = 59.6, shown rounded as "20-60 g".
        val s = stats(1500.0, 60.4)
        assertEquals(listOf(75, 2000, "500 kcal", R.string.dashboard_leftToEat, R.color.dark_indigo, 0),
            listOf(s.kcalProgress, s.kcalGoal, s.kcalLeft, s.kcalStatus, s.kcalProgressBarColor, s.kcalBurned))
        assertEquals(listOf(75, "20-60 g", R.string.dashboard_left_label), s.protein.run { listOf(progressPercentage, progressText, leftOrExceededText) })
        // equal bounds give one value
        assertEquals("30 g", s.fat.progressText)
        // up to 100.99 % of the maximum still counts as within range
        assertEquals(listOf("0 g", R.string.dashboard_left_label), stats(0.0, 121.0).protein.run { listOf(progressText, leftOrExceededText) })
    }

    @Test
    fun exceeded() {
        // 2300 of the 2000 goal is 115 % and 300 over. Protein 130 past the maximum 120 caps at
        // 100 %, with 10 g exceeded.
        val s = stats(2300.0, 130.0)
        assertEquals(listOf(115, "300 kcal", R.string.dashboard_exceeded, R.color.pomegranate, R.color.pomegranate),
            listOf(s.kcalProgress, s.kcalLeft, s.kcalStatus, s.kcalStatusColor, s.kcalProgressBarColor))
        assertEquals(listOf(100, "10 g", R.string.dashboard_exceeded, R.color.pomegranate), s.protein.run { listOf(progressPercentage, progressText, leftOrExceededText, progressTextColor) })
        // no maximum: any amount is exceeded
        assertEquals(R.string.dashboard_exceeded, s.carbs.leftOrExceededText)
    }

    @Test
    fun nothingEatenAgainstNoGoalOrMinimum() {
        // With no meals and no bounds, both progress values come out as 0.
        val none = SuggestedAmount(Amount(null), Amount(null))
        val s = StatsMapping(res).map(DailyPlanDto(listOf(), SuggestedNutritionFacts(Amount(null), none, none, none, none)))
        assertEquals(listOf(0, 0), listOf(s.kcalProgress, s.protein.progressPercentage))
    }
}
