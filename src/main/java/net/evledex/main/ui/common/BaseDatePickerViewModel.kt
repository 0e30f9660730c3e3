/*
 * Loads the plan's calendar days once, keeps them sorted in daysCache and publishes a
 * CalendarPickerViewConfig. Subclasses choose the preselection and mode through selectedRange and
 * selectionMode, and react to taps in onDayPicked. A failed load is logged and sends a finish
 * event. applyConfig then sets up a CalendarPickerView from that config, using isSelectable as its
 * filter.
 */
package net.evledex.main.ui.common

import androidx.lifecycle.*
import com.squareup.timessquare.CalendarPickerView
import com.squareup.timessquare.CalendarPickerView.SelectionMode
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.*
import java.util.Date
import java.util.TimeZone
import net.evledex.api.dietplan.DietPlanCalendarDay
import net.evledex.base.ui.*
import net.evledex.core.SchedulersFacade
import net.evledex.core.ui.Event
import net.evledex.main.ui.dashboard.datepicker.CalendarResource
import org.threeten.bp.*
import timber.log.Timber

// Picker over the plan's days: the calendar spans the first to the last one, only they are selectable.
abstract class BaseDatePickerViewModel(
    private val calendarResource: CalendarResource,
    private val schedulersFacade: SchedulersFacade,
    timeZone: TimeZone,
) : ViewModel() {
    private val disposables = CompositeDisposable()
    /**
     * Every Date and LocalDate conversion uses this zone, so a day converted there and back stays
     * the same day.
     */
    private val zone = DateTimeUtils.toZoneId(timeZone)
    protected var daysCache: List<DietPlanCalendarDay> = emptyList()
        private set
    protected val mutableConfig = MutableLiveData<CalendarPickerViewConfig>()
    val finishEvents = MutableLiveData<Event<Unit>>()

    // Loads on first access (after the subclass is constructed).
    val config: LiveData<CalendarPickerViewConfig> by lazy {
        // With no days, the calendar holds today alone. The end is the last day plus one because
        // applyConfig treats it as exclusive; for example, days 3 to 7 give bounds 3 and 8.
        disposables += calendarResource.calendarDays().compose(schedulersFacade.provideSingleTransformer())
            .subscribeBy(
                onSuccess = { days ->
                    daysCache = days.sortedBy { it.date }
                    val first = daysCache.firstOrNull()?.date ?: LocalDate.now(zone)
                    mutableConfig.update(CalendarPickerViewConfig(first.toDate(), selectedRange(),
                        (daysCache.lastOrNull()?.date ?: first).plusDays(1).toDate(), selectionMode()))
                },
                onError = { Timber.e(it); finish() }
            )
        mutableConfig
    }

    /**
     * Read when the days arrive, not at construction; null preselects nothing.
     */
    open fun selectedRange(): Pair<Date, Date>? = null

    open fun selectionMode() = SelectionMode.SINGLE

    // True when the selection is complete.
    abstract fun onDayPicked(chosenDay: DietPlanCalendarDay): Boolean

    fun isSelectable(date: Date) = daysCache.any { it.date == date.toLocalDate() }

    protected fun finish() = finishEvents.update(Event(Unit))

    protected fun LocalDate.toDate(): Date = DateTimeUtils.toDate(atStartOfDay(zone).toInstant())

    protected fun Date.toLocalDate(): LocalDate = Instant.ofEpochMilli(time).atZone(zone).toLocalDate()

    override fun onCleared() = disposables.clear()
}

fun CalendarPickerView.applyConfig(config: CalendarPickerViewConfig, isSelectable: (Date) -> Boolean) {
    setDateSelectableFilter { isSelectable(it) }
    val range = config.selectedRange
    // SINGLE keeps only the range's first date, and other modes keep both ends. Dates outside
    // [start, end) are dropped; for example, an end equal to endDate leaves only the start.
    val selected = (if (range == null) emptyList() else if (config.selectionMode == SelectionMode.SINGLE) listOf(range.first) else range.toList())
        .distinct().filter { !it.before(config.startDate) && it.before(config.endDate) }
    init(config.startDate, config.endDate).inMode(config.selectionMode).withSelectedDates(selected)
}
