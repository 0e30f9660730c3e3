/*
 * Shared UI pieces for the main screens: a one-method back-press hook, a singleton event bus that
 * an activity observes to show UI events, marker models for loading and failure rows, error
 * events, and a period stepper. PeriodPickerViewModel subscribes to TrainingsDateRange.range as it
 * is built. Until clear() is called, it turns each range into a label and a Next visibility.
 */
package net.evledex.main.ui.common

import android.os.*
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import java.util.Locale
import javax.inject.*
import net.evledex.R
import net.evledex.base.ui.update
import net.evledex.core.ui.*
import net.evledex.main.ui.trainings.data.TrainingsDateRange
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

interface BackPressedHandler {
    fun onBackPressed(): Boolean
}

@Singleton
open class EventBus @Inject constructor() {
    val events = MutableLiveData<Event<Any>>()
    private val main = Handler(Looper.getMainLooper())

    // Posted one by one so that no event is lost to LiveData's postValue merging.
    fun send(event: Any) {
        if (Looper.myLooper() == main.looper) events.value = Event(event) else main.post { events.value = Event(event) }
    }

    /**
     * Observes with the activity as lifecycle owner, so events reach it only while it is started;
     * showUiEvent decides how each one is shown.
     */
    fun observe(activity: FragmentActivity) = events.observe(activity, EventObserver { activity.showUiEvent(it) })
}

class FailureUiModel(val retry: () -> Unit)

object FetchingUiModel

class ShowError(retryButtonConsumer: () -> Unit) : ShowErrorEvent(retry = retryButtonConsumer)

class ShowErrorMessage(messageResId: Int) : ShowInfoEvent(messageResId)

/** Previous / next over the weeks of [dateRange]; the label names the shown week. */
class PeriodPickerViewModel(
    private val nextButtonVisibility: NextButtonVisibility,
    private val todayProvider: Provider<LocalDate>,
    private val dateRange: TrainingsDateRange,
    locale: Locale,
    private val resources: ResourceProvider
) {
    enum class NextButtonVisibility { ALWAYS, UNTIL_CURRENT_PERIOD }

    private val formatter = DateTimeFormatter.ofPattern("d MMM", locale)
    val label = MutableLiveData<String>()
    val isNextVisible = MutableLiveData<Boolean>()

    private val disposable = dateRange.range.subscribe { (from, to) ->
        val today = todayProvider.get()
        // A range that holds today reads as the this-week string. Any other range reads like "3
        // Mar – 9 Mar" in the given locale.
        label.update(
            if (!today.isBefore(from) && !today.isAfter(to)) resources.getString(R.string.trainings_thisWeek) else "${formatter.format(from)} – ${formatter.format(to)}"
        )
        // With UNTIL_CURRENT_PERIOD, Next shows only while the range ends before today, so it
        // disappears on the period that holds today.
        isNextVisible.update(nextButtonVisibility == NextButtonVisibility.ALWAYS || to < today)
    }

    fun onPreviousClicked() = dateRange.shift(-1)

    fun onNextClicked() = dateRange.shift(1)

    fun clear() = disposable.dispose()

    companion object {
        fun nextButtonAlwaysVisible() = NextButtonVisibility.ALWAYS
    }
}
