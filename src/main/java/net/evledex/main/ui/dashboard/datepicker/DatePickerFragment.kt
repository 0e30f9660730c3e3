package net.evledex.main.ui.dashboard.datepicker

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.squareup.timessquare.CalendarPickerView
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import net.evledex.api.PrivateApi
import net.evledex.api.dietplan.DietPlanCalendarDay
import net.evledex.core.SchedulersFacade
import net.evledex.core.ui.EventObserver
import net.evledex.main.ui.common.BaseDatePickerViewModel
import net.evledex.main.ui.common.applyConfig
import net.evledex.main.ui.dashboard.Column
import net.evledex.main.ui.dashboard.DashboardScreen
import net.evledex.main.ui.dashboard.DashboardSelectedDate

// The days of the user's diet plan, the days a date picker offers.
@Singleton
class CalendarResource @Inject constructor(private val api: PrivateApi) {
    fun calendarDays() = api.getDietPlanCalendar()
}

// Picking one of the plan's days shows it on the dashboard and closes the picker.
class DashboardDatePickerViewModel @Inject constructor(
    private val selected: DashboardSelectedDate,
    calendarResource: CalendarResource,
    schedulers: SchedulersFacade,
    timeZone: TimeZone
) : BaseDatePickerViewModel(calendarResource, schedulers, timeZone) {
    override fun selectedRange() = selected.value.toDate().let { it to it }

    override fun onDayPicked(chosenDay: DietPlanCalendarDay): Boolean {
        selected.date.onNext(chosenDay.date)
        finish()
        return true
    }

    fun onDateSelected(date: Date) {
        daysCache.find { it.date == date.toLocalDate() }?.let { onDayPicked(it) }
    }
}

class DatePickerFragment : DashboardScreen() {
    override fun Column.build(): View {
        val vm = ViewModelProvider(this@DatePickerFragment, viewModelFactory)[DashboardDatePickerViewModel::class.java]
        val loading = text("Loading…")
        val calendar = CalendarPickerView(context, null)
        calendar.setOnDateSelectedListener(object : CalendarPickerView.OnDateSelectedListener {
            override fun onDateSelected(date: Date) = vm.onDateSelected(date)
            override fun onDateUnselected(date: Date) = Unit
        })
        // The calendar joins the dialog with its first config (it cannot be measured before init()).
        vm.config.observe(viewLifecycleOwner) { config ->
            if (calendar.parent != null) return@observe
            calendar.applyConfig(config, vm::isSelectable)
            removeView(loading)
            addView(calendar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (420 * resources.displayMetrics.density).toInt()))
        }
        vm.finishEvents.observe(viewLifecycleOwner, EventObserver { dismissAllowingStateLoss() })
        return this
    }
}
