/*
 * Tests the shopping list: the UI merges ingredients across picked days, filters them and keeps
 * state across recreation. The range holder and the date picker view model are checked directly.
 * The backend plans give today Milk 150 and Oats 60, and tomorrow Milk 200 and Rice 100.
 */
package net.evledex.shoppinglist

import android.app.Activity
import android.os.Bundle
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.squareup.timessquare.CalendarCellView
import io.reactivex.Single
import java.util.*
import net.evledex.*
import net.evledex.R
import net.evledex.api.PrivateApi
import net.evledex.api.dietplan.DietPlanCalendarDay
import net.evledex.core.SchedulersFacadeImpl
import net.evledex.main.ui.MainActivity
import net.evledex.main.ui.dashboard.datepicker.CalendarResource
import net.evledex.main.ui.shoppinglist.dates.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.threeten.bp.LocalDate

/**
 * A day with one meal and one item, whose ingredients each use the name as both id and name, with
 * the given amount.
 */
private fun day(vararg g: Pair<String, Int>) = """{"meals":[{"id":"m","name":"M","items":[{"id":"i","name":"I","calories":1.0,"ingredients":[${
    g.joinToString(",") { (n, a) -> """{"id":"$n","name":"$n","amount":$a,"calories":1.0}""" }}]}]}]}"""

@RunWith(RobolectricTestRunner::class)
class ShoppingListTest {
    private val backend = backend("""{"users":[{"id":1,"externalUserId":"e","email":"a@b.c","password":"s","vendorCode":"b","weight":70.0}],
"dietPlans":{"today":${day("Milk" to 150, "Oats" to 60)},"today+1":${day("Milk" to 200, "Rice" to 100)}}}""")

    @After
    fun stop() = backend.stop()

    /**
     * Each visible row becomes its non-empty texts joined by spaces, such as "Milk 150 g".
     */
    private fun Activity.rows() = findViewById<RecyclerView>(R.id.user_list).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).texts().filter(String::isNotEmpty).joinToString(" ") }
    }

    private fun Activity.pick(date: LocalDate) {
        // Waits until the calendar has loaded selectable days before choosing one.
        waitFor { root.views().any { it is CalendarCellView && it.isSelectable } }
        root.views().filterIsInstance<CalendarCellView>()
            .first { it.isCurrentMonth && it.isSelectable && it.dayOfMonthTextView.text == "${date.dayOfMonth}" }.performClick()
        settle()
    }

    @Test
    fun listOfTwoDays() {
        backend.logIn()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        val main = controller.get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_shopping_list
        // Before a range is picked, only today's ingredients show.
        waitFor { main.rows() == listOf("Milk 150 g", "Oats 60 g") }
        main.findViewById<TextView>(R.id.user_range).performClick()
        main.pick(LocalDate.now())
        main.pick(LocalDate.now().plusDays(1))
        main.click(main.getString(R.string.user_showShoppingList))
        // Milk appears on both days, so its amounts add up: 150 + 200 = 350 g.
        waitFor { main.rows() == listOf("Milk 350 g", "Oats 60 g", "Rice 100 g") }
        // Searching "ri" matches Rice despite the capital, leaving one row.
        main.type(R.id.user_search, "ri")
        waitFor { main.rows() == listOf("Rice 100 g") }
        // Tapping the row marks it bought; the range text must then survive recreate.
        main.findViewById<RecyclerView>(R.id.user_list).getChildAt(0).performClick()
        waitFor { main.findViewById<CheckBox>(R.id.user_bought).isChecked }
        val range = main.findViewById<TextView>(R.id.user_range).text
        controller.recreate()
        waitFor { controller.get().findViewById<TextView>(R.id.user_range)?.text == range }
    }

    @Test
    fun rangeStateAndPicking() {
        val d = LocalDate.of(2024, 3, 1)
        val range = SelectedShoppingListDateRange(d).apply { set(d to d.plusDays(2)) }
        val bundle = Bundle().also(range::store)
        assertEquals(d to d.plusDays(2), SelectedShoppingListDateRange(d).apply { restore(bundle) }.getValue())
        // An empty bundle restores nothing, so the range stays at the start date on both ends.
        assertEquals(d to d, SelectedShoppingListDateRange(d).apply { restore(Bundle()) }.getValue())

        // The calendar lists days d+1 to d+9 as plan days.
        val api = fake<PrivateApi> { _, _ -> Single.just((1..9L).map { DietPlanCalendarDay(d.plusDays(it)) }) }
        val vm = ShoppingListDatePickerViewModel(range, CalendarResource(api), SchedulersFacadeImpl(), TimeZone.getDefault())
        vm.config.observeForever {}
        settle()
        fun pick(n: Long) = vm.onDayPicked(DietPlanCalendarDay(d.plusDays(n)))
        // A first pick returns false and makes a one-day range; the next pick returns true and
        // closes the range from d+3 to d+7.
        assertFalse(pick(3))
        assertEquals(d.plusDays(3) to d.plusDays(3), range.getValue())
        assertTrue(pick(7))
        assertEquals(d.plusDays(3) to d.plusDays(7), range.getValue())
        pick(5) // pairs with the last pick
        // Picking d+5 after d+7 keeps d+7 as the end, giving d+5 to d+7.
        assertEquals(d.plusDays(5) to d.plusDays(7), range.getValue())
        assertEquals(vm.selectedRange(), vm.config.value!!.selectedRange)
        // Date(0) is not among the plan days, so the range stays as it was.
        vm.onShoppingListDateSelectedCallback(Date(0)) // not a plan day
        assertEquals(d.plusDays(5) to d.plusDays(7), range.getValue())
    }
}
