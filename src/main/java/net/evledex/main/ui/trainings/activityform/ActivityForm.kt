/*
 * Holds the activity form's state and saves it. ActivityFormViewModel keeps sport, date and time
 * in LiveData with formatted labels, and keeps duration and distance as raw text. start seeds the
 * form once from the command and the sport. The singleton ActivitySportPicker delivers a sport
 * chosen later in the sports list. Saving builds an ActivityForm, and EditAddActivityUseCase
 * either reports the first missing field to errors or returns the save. The form closes when the
 * save succeeds and posts an error message when it fails.
 */
package net.evledex.main.ui.trainings.activityform

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.parcelize.Parcelize
import net.evledex.R
import net.evledex.api.trainings.Sport
import net.evledex.base.ui.update
import net.evledex.main.ui.common.EventBus
import net.evledex.main.ui.common.ShowErrorMessage
import net.evledex.main.ui.trainings.TrainingsNavigator
import net.evledex.main.ui.trainings.actions.ActivityForm
import net.evledex.main.ui.trainings.actions.EditAddActivityUseCase
import net.evledex.main.ui.trainings.activityform.sportslist.SportsListFragment
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import timber.log.Timber

/** What the activity form is opened for. */
sealed class ActivityFormCommand : Parcelable {
    /** A new activity; [date] ("yyyy-MM-dd") preset when given. */
    @Parcelize
    data class Create(val date: String? = null) : ActivityFormCommand()
}

/** The sport picked in the sports list for the form being edited. */
@Singleton
class ActivitySportPicker @Inject constructor() {
    /**
     * A PublishSubject keeps no value, so a sport picked while no form view model is subscribed is
     * lost.
     */
    val picked: PublishSubject<Sport> = PublishSubject.create()
}

/** The activity form: sport, date, time, duration and distance; save reports missing fields or saves. */
class ActivityFormViewModel @Inject constructor(
    private val editAddActivityUseCase: EditAddActivityUseCase,
    private val trainingsNavigator: TrainingsNavigator,
    private val eventBus: EventBus,
    private val todayProvider: Provider<LocalDate>,
    sportPicker: ActivitySportPicker,
    locale: Locale
) : ViewModel() {
    val errors = ActivityFormErrorsViewModel()
    val sport = MutableLiveData<Sport?>()
    val date = MutableLiveData<LocalDate?>()
    val time = MutableLiveData<LocalTime?>()
    var duration = ""
    var distance = ""

    private val dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale)
    private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm", locale)
    val sportName: LiveData<String> = sport.map { it?.name.orEmpty() }
    val dateLabel: LiveData<String> = date.map { it?.let(dateFormatter::format).orEmpty() }
    val timeLabel: LiveData<String> = time.map { it?.let(timeFormatter::format).orEmpty() }

    private val disposables = CompositeDisposable()
    private var started = false
    private var saving = false

    init {
        // Subscribed for the view model's whole life and disposed in onCleared.
        disposables += sportPicker.picked.subscribe { sport.update(it) }
    }

    fun start(command: ActivityFormCommand, sport: Sport) {
        // Runs once per view model, so a re-created view does not overwrite a sport picked or a
        // date set since.
        if (started) return
        started = true
        this.sport.value = sport
        // A Create with a null date leaves date empty. A given date must be ISO yyyy-MM-dd, or
        // LocalDate.parse throws.
        when (command) {
            is ActivityFormCommand.Create -> date.value = command.date?.let { LocalDate.parse(it) }
        }
    }

    /** The date the date picker opens at. */
    fun pickerDate(): LocalDate = date.value ?: todayProvider.get()

    fun onSportClicked() = trainingsNavigator.showSportsList(SportsListFragment.Args.EditActivity)

    fun onSaveClicked() {
        // Ignores taps while a save is in flight, so a double tap sends one request.
        if (saving) return
        val form = ActivityForm(sport.value, date.value, time.value, duration, distance)
        // A null result means a field was missing and errors has already been told. saving stays
        // false, so the user can correct the field and save again.
        val save = editAddActivityUseCase.execute(form, errors) ?: return
        saving = true
        // doFinally resets saving after success, error or disposal.
        disposables += save.doFinally { saving = false }.subscribeBy(
            onError = {
                Timber.e(it)
                eventBus.send(ShowErrorMessage(R.string.trainings_activityForm_saveError))
            },
            onComplete = { trainingsNavigator.closeActivityForm() }
        )
    }

    override fun onCleared() {
        // Also cancels an in-flight save, so closeActivityForm is not called once the view model
        // is cleared.
        disposables.dispose()
    }
}
