/*
 * Drives the dashboard through the UI against a backend seeded with one user, water settings and
 * two plans: Breakfast today and Dinner tomorrow. The tests read and change the backend's live
 * state between taps. That way both what the app shows and what it saves can be checked.
 */
package net.evledex.dashboard

import android.view.View
import android.widget.EditText
import com.squareup.timessquare.CalendarCellView
import net.evledex.*
import net.evledex.R
import net.evledex.main.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate

private fun r(min: Int, max: Int) = """{"minimum":{"value":$min},"maximum":{"value":$max}}"""
private val S = """{"burnedCalories":{"value":250},"calories":${r(1900, 2100)},"protein":${r(80, 110)},"carbs":${r(200, 300)},"fat":${r(50, 70)}}"""
private val SEED = """{"users":[{"id":1,"externalUserId":"ext-1","email":"a@b.c","password":"s","firstName":"Ann","weight":70.0,"metricSystem":"METRIC"}],
"dietPlans":{"today":{"meals":[{"id":"m1","name":"Breakfast","eaten":{"calories":{"value":420},"protein":{"value":18}},"planned":{"calories":{"value":420}},
 "items":[{"id":"i1","name":"Oatmeal","calories":300,"ingredients":[{"id":"g1","name":"Oats","amount":60,"calories":220}]}]}],"suggestedNutritionFacts":$S},
 "today+1":{"meals":[{"id":"m2","name":"Dinner","planned":{"calories":{"value":500}}}],"suggestedNutritionFacts":$S}},
"waterGuard":{"settings":{"glassCapacity":250,"bottleCapacity":500,"showInPlan":true}}}"""

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // all rows in view
class DashboardTest {
    private val b = backend(SEED).apply { logIn() }
    private val plans = b.state.getAsJsonObject("dietPlans")
    private val today = LocalDate.now().toString()

    @After
    fun stop() = b.stop()

    @Test
    fun showsStatsAndRetriesAMissingDay() {
        // Taking today's plan out makes the first load fail; putting it back before Retry lets the
        // second load succeed.
        val plan = plans.remove(today)
        launch(MainActivity::class.java)
        shown("Could not load the data")
        plans.add(today, plan)
        tap("Retry")
        shown("420 / 2000 kcal\n1580 kcal left to eat\nBurned: 250 kcal")
        // Protein left is the range minus what was eaten: 80 - 18 = 62 and 110 - 18 = 92.
        shown("Protein: 62-92 g left")
        shown("Breakfast")
    }

    @Test
    fun mealAndWaterNavigation() {
        launch(MainActivity::class.java)
        tap("Breakfast"); tap("Change calorific value: Oatmeal (300 kcal)")
        windows().last().views().filterIsInstance<EditText>().single().setText("400"); tap("Save")
        shown("520 / 520 kcal")
        tap("Breakfast"); tap("Change amount: Oats (60 g)"); tap("+"); tap("Save")
        // One tap of "+" moves the 60 g amount to 65 g, checked in the saved plan.
        waitFor { plans[today].toString().contains("\"amount\":65") }
        // The family view expects 130 g, twice the 65 g just saved.
        tap("Breakfast"); tap("Cook for the family"); shown("Oats: 130 g"); tap("Close")

        tap("Water"); shown("0 / 2100 ml"); tap("Add a glass (250 ml)"); shown("250 / 2100 ml")
        tap("Settings"); tap("Capacity of a glass: 250 ml")
        val dialog = windows().last()
        val value = dialog.findViewById<EditText>(R.id.capacityValue)
        // From 250, minus once and plus twice ends at 260, so each step here is 10 ml.
        listOf(R.id.btnMinus, R.id.btnPlus, R.id.btnPlus).forEach { dialog.findViewById<View>(it).performClick(); settle() }
        assertEquals("260", value.text.toString())
        value.setText("300"); dialog.findViewById<View>(R.id.btnApply).performClick()
        shown("Capacity of a glass: 300 ml")
        // The applied capacity must also reach the backend's settings, not just the label.
        assertEquals(300, b.state.getAsJsonObject("waterGuard").getAsJsonObject("settings")["glassCapacity"].asInt)
        tap("Close"); tap("Close")

        tap("Change date")
        val tomorrow = "${LocalDate.now().plusDays(1).dayOfMonth}"
        // isCurrentMonth skips cells of neighbouring months that share the day number.
        val day = { windows().last().views().find { it is CalendarCellView && it.isCurrentMonth && it.isSelectable && it.dayOfMonthTextView.text == tomorrow } }
        waitFor { day() != null }
        day()!!.performClick(); settle()
        shown("Tomorrow"); shown("Dinner")
    }

    @Test
    fun topTearStateIsKeptOverPause() {
        // Built directly rather than through launch, so the test can pause and resume the same
        // controller. The tear hides while paused, and on resume it comes back only if it was
        // visible before.
        val c = Robolectric.buildActivity(MainActivity::class.java).setup().visible().also { settle() }
        val tear = c.get().leftTearView!!
        c.pause()
        assertEquals(View.GONE, tear.visibility)
        c.resume()
        assertEquals(View.VISIBLE, tear.visibility)
        tear.visibility = View.GONE
        c.pause().resume()
        assertEquals(View.GONE, tear.visibility)
    }
}
