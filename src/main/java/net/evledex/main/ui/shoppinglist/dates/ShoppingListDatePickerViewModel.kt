/*
 * Runs a range-mode calendar for the shopping list. Taps come in through the date callback, become
 * a two-step pick tracked in previouslySelected, and are written to the shared
 * SelectedShoppingListDateRange. After each pick the view model pushes a copy of the calendar
 * config with the new selectedRange so the view redraws. start() reopens the calendar at the last
 * picked day with no highlight.
 */
package net.evledex.main.ui.shoppinglist.dates

import com.squareup.timessquare.CalendarPickerView
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject
import net.evledex.api.dietplan.DietPlanCalendarDay
import net.evledex.base.ui.CalendarPickerViewConfig
import net.evledex.base.ui.update
import net.evledex.core.SchedulersFacade
import net.evledex.main.ui.common.BaseDatePickerViewModel
import net.evledex.main.ui.dashboard.datepicker.CalendarResource
import org.threeten.bp.LocalDate

class ShoppingListDatePickerViewModel @Inject constructor(
    private val selectedShoppingListDateRange: SelectedShoppingListDateRange,
    calendarResource: CalendarResource,
    schedulersFacade: SchedulersFacade,
    timeZone: TimeZone,
) : BaseDatePickerViewModel(
    calendarResource,
    schedulersFacade,
    timeZone
) {
    /**
     * This is null until the first pick. After that it is never cleared, so later taps always pair
     * with the previous tap.
     */
    private var previouslySelected: LocalDate? = null

    override fun selectedRange(): Pair<Date, Date> {
        val value = selectedShoppingListDateRange.getValue()
        return value.first.toDate() to value.second.toDate()
    }

    /**
     * Taps on days missing from daysCache are ignored. The Boolean from onDayPicked is discarded
     * here.
     */
    val onShoppingListDateSelectedCallback: (Date) -> Unit = { selectedDate: Date ->
        val actuallySelected = selectedDate.toLocalDate()

        daysCache.find { it.date == actuallySelected }
            ?.let { onDayPicked(it) }
    }

    override fun selectionMode(): CalendarPickerView.SelectionMode =
        CalendarPickerView.SelectionMode.RANGE

    // The first pick starts a one-day range, the next one completes it; returns true once the range is complete.
    override fun onDayPicked(chosenDay: DietPlanCalendarDay): Boolean {
        val date = chosenDay.date

        when (val previouslySelected = previouslySelected) {
            null -> {
                this.previouslySelected = date
                selectedShoppingListDateRange.set(date to date)
                // If the config has no value yet, the range is still stored, but no redraw is
                // pushed.
                mutableConfig.value?.let {
                    mutableConfig.update(it.copy(selectedRange = selectedRange()))
                }
                return false
            }
            else -> {
                selectedShoppingListDateRange
                    .set(
                        if (previouslySelected.isBefore(date)) {
                            previouslySelected to date
                        } else {
                            date to previouslySelected
                        }
                    )
                mutableConfig.value?.let {
                    mutableConfig.update(it.copy(selectedRange = selectedRange()))
                }
                // For example: tap the 5th and the range is 5–5, returning false. Tap the 2nd and
                // it becomes 2–5, returning true. Tap the 8th next and it becomes 2–8.
                this.previouslySelected = date
                return true
            }
        }
    }

    fun onClickShowShoppingList() {
        finish()
    }

    fun start() {
        // If nothing has been picked yet, start leaves the config unchanged.
        val previouslySelected = previouslySelected ?: return

        mutableConfig.value?.let {
            // The calendar is moved to the last tapped day, and the highlighted range is cleared
            // by setting it to null.
            mutableConfig.update(it.copy(
                startDate = previouslySelected.toDate(),
                selectedRange = null
            ))
        }
    }
}
