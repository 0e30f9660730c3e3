package net.evledex.main.ui.trainings.video

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton
import net.evledex.api.trainings.video.TrainingDay

/** Request to store a training day's files on the device. */
data class StartDownloadCommand(val trainingDay: TrainingDay)

/** Carries download requests from the screens to StartDownloadHelper. */
@Singleton
class StartDownloadEventBus @Inject constructor() {
    private val commands = PublishSubject.create<StartDownloadCommand>()
    val events: Observable<StartDownloadCommand> get() = commands

    fun send(command: StartDownloadCommand) = commands.onNext(command)
}
