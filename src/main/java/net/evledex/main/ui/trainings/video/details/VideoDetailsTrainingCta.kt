/*
 * Works out the call to action of one training day and exposes it as LiveData, along with its
 * label and a downloaded flag. deliver pushes the program and day into a BehaviorSubject. start,
 * which must be called for anything to happen, switches to a fresh actions stream for each
 * delivered pair, so a newer day replaces the older one. Each actions stream combines the day's
 * download state with whether playback has begun, and the one-film subclass only changes how that
 * second part is judged.
 */
package net.evledex.main.ui.trainings.video.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import net.evledex.R
import net.evledex.api.trainings.video.TrainingDay
import net.evledex.core.RxOptional
import net.evledex.core.SchedulersFacade
import net.evledex.core.persistence.video.VideoProgressDao
import net.evledex.core.persistence.video.WatchedVideoDao
import net.evledex.core.persistence.video.download.DownloadedVideoProgramFileDao
import net.evledex.core.ui.ResourceProvider
import net.evledex.main.ui.trainings.video.DownloadTrainingResource
import net.evledex.main.ui.user.data.UserProfileRepo
import net.evledex.main.ui.video.VideoPlayerFragment
import timber.log.Timber

/** What the details screens bind; isDownloaded (Start or Continue) offers rewind and delete. */
interface VideoDetailsTrainingCtaViewModel {
    val ctaText: LiveData<String>
    val isDownloaded: LiveData<Boolean>
}

/** The call to action of a delivered day: Download, Progress, Error (download ended without files), Start, Continue. */
open class VideoDetailsTrainingCtaViewModelImpl @Inject constructor(
    private val downloadTrainingResource: DownloadTrainingResource,
    private val downloadedVideoFilesDao: DownloadedVideoProgramFileDao,
    private val watchedVideoDao: WatchedVideoDao,
    private val userProfileRepo: UserProfileRepo,
    private val resources: ResourceProvider,
    private val schedulers: SchedulersFacade
) : VideoDetailsTrainingCtaViewModel {

    sealed class Action {
        data class Start(val args: VideoPlayerFragment.Args) : Action()
        data class Continue(val args: VideoPlayerFragment.Args) : Action()
        object Error : Action()
        object Download : Action()
        data class Progress(val percent: Int) : Action()
        /**
         * The state before the first result arrives; it is labelled as wait and does not count as
         * downloaded.
         */
        object NotDeterminedYet : Action()
    }

    /**
     * Keeps the latest pair, so a day delivered before start is still used.
     */
    private val delivered = BehaviorSubject.create<Pair<MinimalProgramModel, TrainingDay>>()
    private val disposables = CompositeDisposable()
    private val action = MutableLiveData<Action>(Action.NotDeterminedYet)

    val actionLiveData: LiveData<Action> get() = action
    override val ctaText = action.map { label(it) }
    /**
     * Only Start and Continue count as downloaded, because downloadState has no value exactly when
     * the files are stored and no progress is running.
     */
    override val isDownloaded = action.map { it is Action.Start || it is Action.Continue }

    fun deliver(program: MinimalProgramModel, trainingDay: TrainingDay) = delivered.onNext(program to trainingDay)

    fun start() {
        // switchMap drops the previous day's streams on each delivery, and results reach the
        // LiveData on the observe scheduler.
        disposables += delivered
            .switchMap { (program, day) -> actions(program, day) }
            .observeOn(schedulers.observeOn)
            .subscribeBy(onError = { Timber.e(it) }, onNext = { action.value = it })
    }

    fun clear() = disposables.clear()

    private fun actions(program: MinimalProgramModel, day: TrainingDay): Observable<Action> =
        Observables.combineLatest(downloadState(day.id), playbackStarted(program, day)) { download, started ->
            val args = VideoPlayerFragment.Args(program.id, day.id)
            download.value ?: if (started) Action.Continue(args) else Action.Start(args)
        }

    /** Download / Progress / Error while the day's files are not stored, else empty. */
    private fun downloadState(dayId: Int): Observable<RxOptional<Action>> =
        Observables.combineLatest(downloadTrainingResource.progressOf(dayId), downloadedVideoFilesDao.getByDayIdObservable(dayId))
            // read the files again, so a download that just finished is seen with its records;
            // in order, so a quick failure still passes through Progress and shows Error
            .concatMapSingle { (progress, _) ->
                downloadedVideoFilesDao.getByDayId(dayId).subscribeOn(schedulers.subscribeOn)
                    .map { files -> progress.value to files.isNotEmpty() }
            }
            .scan(RxOptional<Action>(Action.NotDeterminedYet)) { last, (percent, stored) ->
                RxOptional(
                    when {
                        // A running download (progress non-null) wins even over stored files. scan
                        // starts from NotDeterminedYet, and skip(1) drops that seed, which would
                        // otherwise win over Start in actions.
                        percent != null -> Action.Progress(percent)
                        stored -> null
                        // With no progress and no files, the result is Error right after Progress
                        // or Error, and Download otherwise. Example: Progress(40), then progress
                        // cleared with no records, gives Error; a fresh day with no files gives
                        // Download.
                        last.value is Action.Progress || last.value is Action.Error -> Action.Error
                        else -> Action.Download
                    }
                )
            }
            .skip(1)

    /** Some but not all of the day's videos were watched. */
    protected open fun playbackStarted(program: MinimalProgramModel, day: TrainingDay): Observable<Boolean> =
        userProfileRepo.internalUserId().subscribeOn(schedulers.subscribeOn).toObservable()
            .switchMap { watchedVideoDao.getByUserIdProgramAndDayIdsObservable(it, program.id, day.id) }
            .map { it.isNotEmpty() && it.size < day.trainings.orEmpty().size }
            .onErrorReturnItem(false)

    /**
     * Progress formats its percent into the downloading text, e.g. 40 for Progress(40).
     */
    private fun label(a: Action) = if (a is Action.Progress) resources.getString(R.string.video_ctaDownloading).format(a.percent)
    else resources.getString(
        when (a) {
            is Action.Start -> R.string.video_ctaStart
            is Action.Continue -> R.string.video_ctaContinue
            Action.Error -> R.string.video_ctaError
            Action.Download -> R.string.video_ctaDownload
            else -> R.string.video_ctaWait
        }
    )
}

/** A one-film program counts as begun once a playback position was saved. */
class VideoOneFilmDetailsTrainingCtaViewModelImpl @Inject constructor(
    downloadTrainingResource: DownloadTrainingResource,
    downloadedVideoFilesDao: DownloadedVideoProgramFileDao,
    watchedVideoDao: WatchedVideoDao,
    userProfileRepo: UserProfileRepo,
    resources: ResourceProvider,
    schedulers: SchedulersFacade,
    private val videoProgressDao: VideoProgressDao
) : VideoDetailsTrainingCtaViewModelImpl(
    downloadTrainingResource, downloadedVideoFilesDao, watchedVideoDao, userProfileRepo, resources, schedulers
) {
    /**
     * Any saved playback position means Continue, however many videos the day has. A one-film day
     * therefore shows Start only when it has no progress rows.
     */
    override fun playbackStarted(program: MinimalProgramModel, day: TrainingDay): Observable<Boolean> =
        videoProgressDao.getObservable(program.id, day.id).map { it.isNotEmpty() }
}
