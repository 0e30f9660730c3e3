/*
 * Backs a dialog that adds one day of a video training program on a chosen date. start must run
 * first, because args and imageUrl are lateinit and reading them earlier throws. The date starts
 * at the injected today value and drives a localized label. The date picker writes its choice back
 * into the same LiveData. Both buttons close the dialog through HasFinishSignalHelper.
 */
package net.evledex.main.ui.trainings.video.addoneday

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import java.util.Locale

import javax.inject.Inject
import javax.inject.Provider

import net.evledex.base.ui.ShowDatePicker
import net.evledex.core.ui.Event
import net.evledex.core.ui.HasFinishSignal
import net.evledex.core.ui.HasFinishSignalHelper
import net.evledex.core.ui.NonNullMutableLiveData
import net.evledex.core.ui.image.ImageUrlGenerator

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class AddOneDayVideoTrainingViewModel @Inject constructor(
    private val addOneDayVideoTrainingUseCase: AddOneDayVideoTrainingUseCase,
    private val imageUrlGenerator: ImageUrlGenerator,
    private val todayProvider: Provider<LocalDate>,
    private val locale: Locale
) : ViewModel(), HasFinishSignal {
    private val finishSignalHelper = HasFinishSignalHelper()

    lateinit var args: AddOneDayVideoTrainingArgs
    lateinit var imageUrl: String

    /**
     * Uses the LONG localized date style with the injected locale rather than the device default.
     */
    private val dateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(locale)
    /**
     * A non-null LiveData, so date.value is passed on without null checks.
     */
    private val date = NonNullMutableLiveData(todayProvider.get())
    val dateLabel = date.map { dateTimeFormatter.format(it) }

    private val _showDatePickerEvents = MutableLiveData<Event<ShowDatePicker>>()
    val showDatePickerEvents: LiveData<Event<ShowDatePicker>> get() = _showDatePickerEvents

    fun start(args: AddOneDayVideoTrainingArgs) {
        this.args = args
        this.imageUrl = imageUrlGenerator.generate(args.image, false)
    }

    fun onDateClicked() {
        // The picker opens on the current date. Its callback updates date, and dateLabel follows
        // through map.
        _showDatePickerEvents.value = Event(ShowDatePicker(date.value) { date.value = it })
    }

    fun onAddTrainingClicked() {
        // The finish signal is sent before the use case runs. The use case receives whatever date
        // is selected at the time of the click.
        sendFinishSignal()
        addOneDayVideoTrainingUseCase.execute(
            date = date.value,
            programId = args.trainingProgramId,
            dayId = args.trainingDayId
        )
    }

    fun onCancelClicked() {
        sendFinishSignal()
    }

    override fun observeFinishSignal(fragment: DialogFragment) =
        finishSignalHelper.observeFinishSignal(fragment)

    override fun sendFinishSignal() {
        finishSignalHelper.sendFinishSignal()
    }
}
