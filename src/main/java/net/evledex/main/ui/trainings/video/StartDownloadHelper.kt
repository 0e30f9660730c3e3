/*
 * Starts downloads of training days requested on StartDownloadEventBus, all through one shared
 * Downloader. The subscription is made when the singleton is created, and its result is not kept
 * or disposed, so it lasts as long as this object.
 */
package net.evledex.main.ui.trainings.video

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import net.evledex.core.SchedulersFacade
import net.evledex.core.persistence.video.download.DownloadedVideoProgramFileDao
import net.evledex.core.ui.audio.AudioUrlGenerator
import net.evledex.core.ui.video.VideoUrlGenerator
import net.evledex.main.ui.trainings.video.details.Downloader

/** Runs the downloads asked for on StartDownloadEventBus (one at a time per day), independent of the screens. */
@Singleton
class StartDownloadHelper @Inject constructor(
    startDownloadEventBus: StartDownloadEventBus,
    context: Context,
    audioUrlGenerator: AudioUrlGenerator,
    videoUrlGenerator: VideoUrlGenerator,
    private val downloadTrainingResource: DownloadTrainingResource,
    schedulers: SchedulersFacade,
    downloadedFilesDao: DownloadedVideoProgramFileDao
) {
    private val downloader =
        Downloader(context, audioUrlGenerator, videoUrlGenerator, downloadTrainingResource, schedulers, downloadedFilesDao)

    init {
        // A request is dropped while its day already has an entry in the progress map, so a
        // repeated request does not start a second download of the same day. Only the progress map
        // is checked, so a day counts as running once it has progress there.
        startDownloadEventBus.events
            .filter { downloadTrainingResource.progress.value?.containsKey(it.trainingDay.id) != true }
            .subscribe { downloader.start(it.trainingDay) }
    }
}
