package net.evledex.main.ui.trainings.video.addoneday

import android.os.Parcelable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.parcelize.Parcelize
import net.evledex.R
import net.evledex.api.PrivateApi
import net.evledex.api.trainings.video.AddVideoTrainingDayRequest
import net.evledex.core.SchedulersFacade
import net.evledex.main.ui.common.EventBus
import net.evledex.main.ui.common.ShowErrorMessage
import net.evledex.main.ui.trainings.data.TrainingsResource
import org.threeten.bp.LocalDate
import timber.log.Timber

/** The program day to add to the plan; image = the program's list image path. */
@Parcelize
data class AddOneDayVideoTrainingArgs(val trainingProgramId: Int, val trainingDayId: Int, val image: String) : Parcelable

/** Adds one day of a video program to the plan of a date on the backend (reports a failure on the event bus). */
class AddOneDayVideoTrainingUseCase(
    private val api: PrivateApi,
    private val schedulers: SchedulersFacade,
    private val eventBus: EventBus,
    private val trainingsResource: TrainingsResource
) {
    fun execute(date: LocalDate, programId: Int, dayId: Int) {
        api.addVideoTrainingDay(AddVideoTrainingDayRequest(date.toString(), programId, dayId))
            .subscribeOn(schedulers.subscribeOn)
            .observeOn(schedulers.observeOn)
            .subscribeBy(onError = {
                Timber.e(it)
                eventBus.send(ShowErrorMessage(R.string.trainings_addVideoDay_error))
            }, onComplete = trainingsResource::refresh)
    }
}
