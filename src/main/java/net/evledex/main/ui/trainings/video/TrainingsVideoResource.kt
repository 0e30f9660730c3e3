package net.evledex.main.ui.trainings.video

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton
import net.evledex.R
import net.evledex.api.PrivateApi
import net.evledex.api.trainings.filters.Difficulty
import net.evledex.api.trainings.video.CurrentChallengeDto
import net.evledex.api.trainings.video.MyVideoTrainings
import net.evledex.api.trainings.video.ProgramsSection
import net.evledex.api.trainings.video.TrainingDay
import net.evledex.api.trainings.video.TrainingProgram
import net.evledex.core.Resource
import net.evledex.core.SchedulersFacade
import net.evledex.core.persistence.video.WatchedVideoDao
import net.evledex.core.persistence.video.download.DownloadedVideoProgramFile
import net.evledex.core.persistence.video.download.DownloadedVideoProgramFileDao
import net.evledex.core.toOtherResource
import net.evledex.core.ui.ResourceProvider
import net.evledex.core.ui.units.getMin
import net.evledex.main.ui.trainings.VideoTrainingItemUiModel
import net.evledex.main.ui.trainings.VideoTrainingType
import net.evledex.main.ui.trainings.video.filter.TrainingsVideoFilterStreams

/** A training day whose files are stored on the device (sorted paths, so equal days compare equal). */
data class StoredTrainingDay(val programId: Int, val dayId: Int, val filePaths: List<String>, val watched: Boolean) {
    fun toShortString() = "day $dayId of program $programId: ${filePaths.size} files" + if (watched) ", watched" else ""
}

/** The tiles of one horizontal list. */
data class TrainingsVideoListResource(val listing: List<VideoTrainingItemUiModel>)

/**
 * Video trainings: "my video trainings" of each type from the backend (fetched when the type is selected,
 * narrowed by the selected filters), programs and days, current challenges, and the device's
 * watched / downloaded state of days.
 */
@Singleton
class TrainingsVideoResource @Inject constructor(
    private val api: PrivateApi,
    private val schedulers: SchedulersFacade,
    private val filters: TrainingsVideoFilterStreams,
    private val resources: ResourceProvider,
    private val downloadedFilesDao: DownloadedVideoProgramFileDao,
    private val watchedVideoDao: WatchedVideoDao,
    context: Context
) {
    private val cache = VideoProgramCache()
    private val prefs = context.getSharedPreferences("trainings_video", Context.MODE_PRIVATE)
    private val retries = VideoTrainingType.values().associateWith { PublishSubject.create<Unit>() }
    private val recent = BehaviorSubject.createDefault(emptyList<TrainingProgram>())

    val trainingType: BehaviorSubject<VideoTrainingType> = BehaviorSubject.createDefault(VideoTrainingType.CHALLENGE)

    val myVideosChallenges: Observable<Resource<MyVideoTrainings>> = narrowed(fetch(VideoTrainingType.CHALLENGE))

    val myVideosSingleSessions: Observable<Resource<MyVideoTrainings>> = narrowed(fetch(VideoTrainingType.SINGLE_VIDEO))

    /** Challenges the user has started, as of the latest fetch of challenges. */
    val currentChallenges: Observable<List<CurrentChallengeDto>> = cache.currentChallengeCache.map { it.value.orEmpty() }

    /** Single sessions the user planned recently, as of the latest fetch of single sessions. */
    val recentSingleSessions: Observable<List<TrainingProgram>> = recent

    /** Fetches the lists of every type that is shown again (e.g. after a challenge day was completed). */
    fun refresh() = retries.values.forEach { it.onNext(Unit) }

    private fun fetch(type: VideoTrainingType): Observable<Resource<MyVideoTrainings>> =
        Observable.merge(trainingType.filter { it == type }.map { Unit }, retries.getValue(type))
            .switchMap {
                api.myVideoTrainings(type.toApiValue())
                    .subscribeOn(schedulers.subscribeOn)
                    .observeOn(schedulers.observeOn)
                    .doOnSuccess { remember(type, it) }
                    .toObservable()
                    .map<Resource<MyVideoTrainings>> { Resource.Fetched(it) }
                    .onErrorReturn { Resource.Failure(it) { retries.getValue(type).onNext(Unit) } }
                    .startWith(Resource.Fetching)
            }
            .replay(1).refCount()

    private fun remember(type: VideoTrainingType, videos: MyVideoTrainings) {
        // The cache publishes the challenges; only the challenges fetch knows them, the others keep them.
        val challenges = if (type == VideoTrainingType.CHALLENGE) videos.challenges else cache.getCurrentChallenges()
        cache.updateCache(type.name, videos.copy(challenges = challenges))
        if (type != VideoTrainingType.CHALLENGE) recent.onNext(videos.recent.programs)
    }

    private fun narrowed(source: Observable<Resource<MyVideoTrainings>>) =
        Observables.combineLatest(source, filters.selectedDifficulties) { resource, selected ->
            resource.toOtherResource { it.narrowedTo(selected) }
        }

    /** Keeps only programs of the selected difficulties (all when none is selected). */
    private fun MyVideoTrainings.narrowedTo(selected: Set<Difficulty>): MyVideoTrainings {
        if (selected.isEmpty()) return this
        fun List<TrainingProgram>.kept() = filter { it.difficulty in selected }
        return copy(
            latest = latest.programs.kept().let { ProgramsSection(it, it.size) },
            recent = recent.programs.kept().let { ProgramsSection(it, it.size) },
            categories = categories.map { c -> c.trainingPrograms.kept().let { c.copy(total = it.size, trainingPrograms = it) } }
                .filter { it.trainingPrograms.isNotEmpty() }
        )
    }

    /** The tiles of the list [categoryId] ("latest" or a category id) of the given programs. */
    @Suppress("UNUSED_PARAMETER")
    fun getTrainingsVideoListResource(cachedVideos: List<TrainingProgram>, categoryId: String) =
        TrainingsVideoListResource(cachedVideos.map { it.toItemUiModel() })

    private fun TrainingProgram.toItemUiModel(): VideoTrainingItemUiModel {
        val days = daysNumber?.takeIf { isMultiDay() }
            ?.let { String.format(resources.getQuantityString(R.plurals.trainings_video_days, it), it) }
        val minutes = duration?.let { "${it.toMinutes()} ${resources.getMin()}" }
        return VideoTrainingItemUiModel(id, isMultiDay(), isOneFilm(), name, listOfNotNull(days, minutes).joinToString("  •  "))
    }

    /** The program with all its days; the cached copy when the backend cannot be reached. */
    fun getProgram(programId: Int): Single<TrainingProgram> =
        api.videoTrainingProgram(programId)
            .subscribeOn(schedulers.subscribeOn)
            .observeOn(schedulers.observeOn)
            .doOnSuccess { cache.updateCacheIfNeeded(it) }
            .onErrorResumeNext { error -> cache.getCachedProgramById(programId)?.let { Single.just(it) } ?: Single.error(error) }

    fun getDayById(dayId: Int): Single<TrainingDay> = api.videoTrainingDay(dayId)

    fun removeWatchedVideosForDay(programId: Int, dayId: Int): Completable =
        watchedVideoDao.deleteForDay(programId, dayId).subscribeOn(schedulers.subscribeOn)

    fun removeWatchedVideosOtherThan(programId: Int): Completable =
        watchedVideoDao.deleteOtherThan(programId).subscribeOn(schedulers.subscribeOn)

    /** The stored day; fails with NoSuchElementException when no file of the day is stored. */
    fun getStoredDay(trainingDayId: Int): Single<StoredTrainingDay> =
        downloadedFilesDao.getByDayId(trainingDayId).subscribeOn(schedulers.subscribeOn).map { files ->
            if (files.isEmpty()) throw NoSuchElementException("Day $trainingDayId is not stored")
            storedDay(trainingDayId, files)
        }

    fun getAllMarkedAsDownloaded(): Single<List<StoredTrainingDay>> =
        downloadedFilesDao.getAll().subscribeOn(schedulers.subscribeOn)
            .map { files -> files.groupBy { it.dayId }.map { (dayId, dayFiles) -> storedDay(dayId, dayFiles) } }

    fun setStoredDayWatched(dayId: Int): Completable = Completable.fromAction {
        prefs.edit().putStringSet(KEY_WATCHED_DAYS, watchedDays() + dayId.toString()).apply()
    }

    private fun watchedDays(): Set<String> = prefs.getStringSet(KEY_WATCHED_DAYS, emptySet()).orEmpty()

    private fun storedDay(dayId: Int, files: List<DownloadedVideoProgramFile>) = StoredTrainingDay(
        files.first().programId, dayId, files.map { it.filePath }.distinct().sorted(), dayId.toString() in watchedDays()
    )

    private companion object {
        const val KEY_WATCHED_DAYS = "watchedStoredDays"
    }
}
