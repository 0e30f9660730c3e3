package net.evledex.main.ui.trainings.video.challenges

import io.reactivex.Completable
import javax.inject.Inject
import javax.inject.Singleton
import net.evledex.api.PrivateApi
import net.evledex.api.trainings.video.CompleteChallengeDayRequest
import net.evledex.core.SchedulersFacade
import net.evledex.main.ui.trainings.video.TrainingsVideoResource

/** The challenge day (0-based position) being played. */
data class CompleteChallengeDayCommand(val programId: Int, val dayPosition: Int)

/** Remembers the day the player was opened for and completes it once its last video has been watched. */
@Singleton
class CompleteChallengeDayUseCase @Inject constructor(
    private val api: PrivateApi,
    private val schedulers: SchedulersFacade,
    private val trainingsVideoResource: TrainingsVideoResource
) {
    var pendingDay: CompleteChallengeDayCommand? = null
        private set

    fun setPendingDay(command: CompleteChallengeDayCommand) {
        pendingDay = command
    }

    /** Completes the pending day on the backend (nothing when there is none), then refreshes the lists. */
    fun completePendingDay(): Completable = Completable.defer {
        val day = pendingDay ?: return@defer Completable.complete()
        api.completeChallengeDay(day.programId, CompleteChallengeDayRequest(day.dayPosition))
            .subscribeOn(schedulers.subscribeOn)
            .observeOn(schedulers.observeOn)
            .doOnComplete {
                if (pendingDay == day) pendingDay = null
                trainingsVideoResource.refresh()
            }
    }
}
