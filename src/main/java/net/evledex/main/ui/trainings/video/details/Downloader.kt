/*
 * Downloads every file of a training day into app storage one after another, reports percent
 * progress to DownloadTrainingResource, and then records each file in the downloaded-files DAO.
 * DownloaderHelper does the reverse: it deletes a day's files unless another stored day still
 * lists them, then drops that day's records. Downloader.start keeps each subscription so that
 * clear() can cancel running downloads, and the day's finish is reported however the download
 * ends.
 */
package net.evledex.main.ui.trainings.video.details

import android.content.Context
import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import javax.inject.Inject
import net.evledex.api.trainings.video.TrainingDay
import net.evledex.core.SchedulersFacade
import net.evledex.core.persistence.video.download.DownloadedVideoProgramFile
import net.evledex.core.persistence.video.download.DownloadedVideoProgramFileDao
import net.evledex.core.ui.audio.AudioUrlGenerator
import net.evledex.core.ui.video.VideoUrlGenerator
import net.evledex.main.ui.trainings.video.DownloadTrainingResource
import net.evledex.main.ui.trainings.video.StoredTrainingDay
import timber.log.Timber

/** Stores a day's files in app storage with progress, then records them. */
class Downloader(
    private val context: Context,
    private val audioUrlGenerator: AudioUrlGenerator,
    private val videoUrlGenerator: VideoUrlGenerator,
    private val downloadTrainingResource: DownloadTrainingResource,
    private val schedulers: SchedulersFacade,
    private val downloadedVideoFilesDao: DownloadedVideoProgramFileDao
) {
    private val disposables = CompositeDisposable()

    /**
     * The local path is the URL path under root with its leading slash trimmed, so File(root, …)
     * stays under root. The query string is dropped, so URLs that differ only in their query share
     * one file.
     */
    private class DayFile(val trainingId: Int, val url: String, val size: Long, val isVideo: Boolean) {
        // one local copy per backend file, shared by every day that uses it
        fun target(root: File) = File(root, Uri.parse(url).path.orEmpty().trimStart('/'))
    }

    /**
     * The screen width, the file list and the done counter are built inside defer, so they are
     * fresh for each subscription and are worked out on subscribeOn's scheduler. doFinally sits
     * outside defer, so finish is called on completion, error and dispose alike.
     */
    fun download(day: TrainingDay): Completable = Completable.defer {
        val width = context.resources.displayMetrics.widthPixels
        val files = day.trainings.orEmpty().flatMap { training ->
            val video = training.video?.selectVideo(width)?.let { DayFile(training.id, videoUrlGenerator.generate(it.url), it.size, true) }
            val audios = listOfNotNull(training.audio, training.outroAudio) + training.intermediateAudios.orEmpty()
            listOfNotNull(video) + audios.map { DayFile(training.id, audioUrlGenerator.generate(it.url), it.size, false) }
        }
        val root = File(context.filesDir, "trainings")
        // coerceAtLeast(1) keeps the percent division from dividing by zero when the day has no
        // files or all sizes are zero.
        val total = files.sumOf { it.size }.coerceAtLeast(1)
        var done = 0L
        downloadTrainingResource.setProgress(day.id, 0)
        Observable.fromIterable(files)
            .concatMapCompletable { file ->
                val target = file.target(root)
                (if (target.exists()) Completable.complete() else downloadTrainingResource.download(file.url, target))
                    .doOnComplete {
                        // Files already on disk also count towards progress. Example: sizes 300
                        // and 700 with the first already stored give progress 30, then 100.
                        // concatMapCompletable runs the files in order, so done is never updated
                        // concurrently.
                        done += file.size
                        downloadTrainingResource.setProgress(day.id, (done * 100 / total).toInt().coerceAtMost(100))
                    }
            }
            .andThen(downloadedVideoFilesDao.insert(files.map {
                // Records are written only after every file has succeeded; one failed file ends
                // the chain with no records inserted.
                DownloadedVideoProgramFile(it.trainingId, day.programId, day.id, it.target(root).path, it.isVideo)
            }))
    }
        .subscribeOn(schedulers.subscribeOn)
        .doFinally { downloadTrainingResource.finish(day.id) }

    fun start(day: TrainingDay) {
        // Errors are only logged; the disposable stays in disposables until clear().
        disposables += download(day).subscribeBy(onError = { Timber.e(it) })
    }

    fun clear() = disposables.clear()
}

/** Deletes the downloaded files of a day that no other stored day needs. */
class DownloaderHelper @Inject constructor(
    private val downloadedFilesDao: DownloadedVideoProgramFileDao,
    private val schedulers: SchedulersFacade
) {
    private val running = CompositeDisposable()

    /**
     * Example: deleting day A with paths [x, y] while day B holds [y] returns [x]. An empty
     * otherStoredDays returns all of the day's paths.
     */
    fun calculateRedundantFiles(dayToDelete: StoredTrainingDay, otherStoredDays: List<StoredTrainingDay>): List<String> {
        val stillNeeded = otherStoredDays.flatMap { it.filePaths }.toSet()
        return dayToDelete.filePaths.filterNot { it in stillNeeded }
    }

    /**
     * Deletes the files first, then every record of the day, including records whose files stay
     * because another day needs them. doOnSubscribe registers the run so that clear() can cancel a
     * deletion in flight.
     */
    fun deleteRedundantFiles(dayId: Int, redundantFiles: List<String>): Completable =
        Completable.fromAction { redundantFiles.forEach { File(it).delete() } }
            .andThen(downloadedFilesDao.deleteByDayId(dayId))
            .subscribeOn(schedulers.subscribeOn)
            .doOnSubscribe { running.add(it) }

    fun clear() = running.clear()
}
