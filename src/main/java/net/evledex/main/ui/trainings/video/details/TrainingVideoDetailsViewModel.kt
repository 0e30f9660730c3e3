/*
 * Builds the rows of the program details screen and answers its clicks. Three streams feed the
 * rows: the program fetched for the args on each refresh, the day to play derived from it (loaded
 * in full when it comes without trainings), and that day's watched videos. init picks one of two
 * CTA view models, forwards its text and download flag, and delivers every new current day to it.
 * init must run first, and nothing is fetched until refresh is called. Play, rewind, delete,
 * add-to-plan and CTA clicks act on currentDay and do nothing before it is known.
 */
package net.evledex.main.ui.trainings.video.details

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import net.evledex.api.trainings.video.TrainingDay
import net.evledex.api.trainings.video.TrainingProgram
import net.evledex.core.Resource
import net.evledex.core.RxOptional
import net.evledex.core.SchedulersFacade
import net.evledex.core.fetchedValueOrNull
import net.evledex.core.persistence.video.VideoProgressDao
import net.evledex.core.persistence.video.WatchedVideo
import net.evledex.core.persistence.video.WatchedVideoDao
import net.evledex.core.persistence.video.download.DownloadedVideoProgramFileDao
import net.evledex.core.setupResourceStream
import net.evledex.core.ui.Event
import net.evledex.core.ui.audio.AudioUrlGenerator
import net.evledex.core.ui.video.VideoUrlGenerator
import net.evledex.main.ui.common.FailureUiModel
import net.evledex.main.ui.common.FetchingUiModel
import net.evledex.main.ui.trainings.TrainingsNavigator
import net.evledex.main.ui.trainings.VideoTrainingDetailsArgs
import net.evledex.main.ui.trainings.video.DownloadTrainingResource
import net.evledex.main.ui.trainings.video.StartDownloadCommand
import net.evledex.main.ui.trainings.video.StartDownloadEventBus
import net.evledex.main.ui.trainings.video.TrainingsVideoResource
import net.evledex.main.ui.trainings.video.addoneday.AddOneDayVideoTrainingArgs
import net.evledex.main.ui.trainings.video.challenges.CompleteChallengeDayCommand
import net.evledex.main.ui.trainings.video.challenges.CompleteChallengeDayUseCase
import net.evledex.main.ui.trainings.video.details.VideoDetailsTrainingCtaViewModelImpl.Action
import net.evledex.main.ui.user.data.UserProfileRepo
import net.evledex.main.ui.video.LightVideoPlayerFragment
import net.evledex.main.ui.video.VideoPlayerFragment
import timber.log.Timber

/** Program details; the first four parameters are the kept factory's (downloads run in StartDownloadHelper). */
class TrainingVideoDetailsViewModel @Inject constructor(
    context: Context,
    audioUrlGenerator: AudioUrlGenerator,
    videoUrlGenerator: VideoUrlGenerator,
    downloadTrainingResource: DownloadTrainingResource,
    private val trainingsVideoResource: TrainingsVideoResource,
    private val trainingsNavigator: TrainingsNavigator,
    private val ctaViewModel: VideoDetailsTrainingCtaViewModelImpl,
    private val ctaOneFilmViewModel: VideoOneFilmDetailsTrainingCtaViewModelImpl,
    private val schedulers: SchedulersFacade,
    private val mapper: TrainingProgramUiModelMapper,
    private val watchedVideoDao: WatchedVideoDao,
    private val videoProgressDao: VideoProgressDao,
    private val downloaderHelper: DownloaderHelper,
    private val downloadedVideoFilesDao: DownloadedVideoProgramFileDao,
    private val detailsHeadersDelegate: DetailsHeadersDelegateImpl,
    private val completeChallengeDayUseCase: CompleteChallengeDayUseCase,
    private val startDownloadEventBus: StartDownloadEventBus,
    private val userProfileRepo: UserProfileRepo
) : ViewModel(), VideoDetailsTrainingCtaViewModel, VideoDetailsTrainingCtaActions, TrainingVideoPlayerCallback {

    val items = MutableLiveData<List<Any>>()
    /**
     * True only for a fetched single-day program. While the program is fetching or has failed,
     * programValue is null and this stays false.
     */
    val isAddToPlanVisible = MutableLiveData(false)
    override val ctaText = MediatorLiveData<String>()
    override val isDownloaded = MediatorLiveData<Boolean>()
    val openChallengeDay = MutableLiveData<Event<ChallengeDayArgs>>()

    private val disposables = CompositeDisposable()
    /**
     * init emits it once, and both the program fetch and the watched-videos query wait for it.
     */
    private val argsSubject = BehaviorSubject.create<VideoTrainingDetailsArgs>()
    /**
     * Has no initial value, so nothing is fetched before the first refresh; each later true
     * fetches the program again.
     */
    private val refreshSubject = BehaviorSubject.create<Boolean>()
    /**
     * Switches the description row to full text. The shortened row's click sets it to true, and it
     * is never set back.
     */
    private val fullDescription = BehaviorSubject.createDefault(false)
    private var cta = ctaViewModel

    /**
     * Fetches the program by the args' programId through setupResourceStream each time the
     * args/refresh pair emits.
     */
    private val programResource: BehaviorSubject<Resource<TrainingProgram>> = setupResourceStream(
        refreshSubject, Observables.combineLatest(argsSubject, refreshSubject), schedulers, disposables
    ) { trainingsVideoResource.getProgram(it.first.programId) }

    /** The day the CTA, rewind and delete work on, with its trainings. */
    private val currentDay = BehaviorSubject.create<TrainingDay>()

    /**
     * startWith lets the combined rows emit before the DAO answers. Any error, from the user id or
     * the DAO, ends this stream with an empty list.
     */
    private val watched = Observables.combineLatest(argsSubject, currentDay, userProfileRepo.internalUserId().toObservable())
        .switchMap { (args, day, userId) -> watchedVideoDao.getByUserIdProgramAndDayIdsObservable(userId, args.programId, day.id) }
        .startWith(emptyList<WatchedVideo>())
        .onErrorReturnItem(emptyList())

    init {
        // Fetching and Failure yield nothing here. dayToPlay sorts the days by position and takes
        // index min(completedDays, size - 1): with 5 days and 2 completed it is the third day, and
        // with 7 completed it is the fifth; no days gives null and no emission.
        // distinctUntilChanged on id stops a refresh that keeps the same day from reloading it or
        // redelivering it to the CTA.
        programResource.flatMapIterable { listOfNotNull(it.fetchedValueOrNull()?.dayToPlay()) }
            .distinctUntilChanged { a, b -> a.id == b.id }
            .switchMapSingle { day ->
                if (!day.trainings.isNullOrEmpty()) Single.just(day)
                else trainingsVideoResource.getDayById(day.id).subscribeOn(schedulers.subscribeOn).onErrorReturnItem(day)
            }
            .subscribeBy(onError = { Timber.e(it) }, onNext = { currentDay.onNext(it) })
            .addTo(disposables)

        // Profile errors become an empty optional, and startWith lets rows appear before the
        // profile arrives. Without a profile the challenge header is left out.
        val profile = userProfileRepo.userProfile().map { RxOptional(it) }.onErrorReturnItem(RxOptional(null))
            .subscribeOn(schedulers.subscribeOn).toObservable().startWith(RxOptional(null))
        // Every source except programResource has a start value, so rows appear with
        // programResource's first emission.
        Observables.combineLatest(
            programResource, currentDay.map { RxOptional(it) }.startWith(RxOptional(null)), watched, fullDescription, profile
        ) { resource, day, watchedVideos, full, user ->
            when (resource) {
                // Failure's retry row pushes refresh, which runs the fetch again.
                Resource.Fetching -> listOf<Any>(FetchingUiModel)
                is Resource.Failure -> listOf<Any>(FailureUiModel { refreshSubject.onNext(true) })
                is Resource.Fetched -> {
                    val program = resource.data
                    val state = program.challengeState()
                    // A multi-day program gets the headers, then the challenge header (only with a
                    // profile and an Ongoing state), then the day sections built from program and
                    // state. A single-day program gets the headers plus the current day's training
                    // rows marked from watchedVideos, and no training rows until that day is
                    // loaded.
                    detailsHeadersDelegate.headers(program, full) { fullDescription.onNext(true) } + if (program.isMultiDay()) {
                        user.value?.let { detailsHeadersDelegate.challengeHeader(program, state, it) }.orEmpty() +
                            mapper.getChallengeTrainingDaysSections(program, state)
                    } else day.value?.let { mapper.getTrainingDaysSections(it, program.id, watchedVideos) }.orEmpty()
                }
            }
        }
            .observeOn(schedulers.observeOn)
            .subscribeBy(onError = { Timber.e(it) }, onNext = {
                items.value = it
                isAddToPlanVisible.value = programValue()?.isMultiDay() == false
            })
            .addTo(disposables)
    }

    fun init(args: VideoTrainingDetailsArgs) {
        // A recreated view calls init again; because the args are already set, it returns, so
        // sources and subscriptions are never added twice.
        if (argsSubject.value != null) return
        cta = if (args.isOneFilm) ctaOneFilmViewModel else ctaViewModel
        ctaText.addSource(cta.ctaText) { ctaText.value = it }
        isDownloaded.addSource(cta.isDownloaded) { isDownloaded.value = it }
        cta.start()
        // The CTA gets every current day, including a different one after a refresh moves on to
        // the next challenge day.
        currentDay.subscribeBy(onError = { Timber.e(it) }) { cta.deliver(MinimalProgramModel(args.programId), it) }.addTo(disposables)
        // Emitting the args comes last; together with a refresh, this starts the program fetch.
        argsSubject.onNext(args)
    }

    /** Fetches the program (again, e.g. back from the player with one more completed challenge day). */
    fun refresh() = refreshSubject.onNext(true)

    fun onDayClicked(dayId: Int, title: String, dayLabel: String, dayPosition: Int) {
        // Ignored before init.
        val programId = argsSubject.value?.programId ?: return
        openChallengeDay.value = Event(ChallengeDayArgs(programId, dayId, title, dayLabel, dayPosition, MinimalProgramModel(programId)))
    }

    fun onAddToPlanClicked() {
        val program = programValue() ?: return
        val day = currentDay.value ?: return
        // The image falls back from the list image to the header image, and then to an empty
        // string.
        trainingsNavigator.showAddOneDayVideoTraining(
            AddOneDayVideoTrainingArgs(program.id, day.id, program.getTrainingListItemImage() ?: program.trainingHeaderImage.orEmpty())
        )
    }

    override fun onPlayClicked(trainingId: Int, streamUrl: String) {
        // Plays the training's recorded local file when there is one; otherwise it streams
        // streamUrl.
        downloadedVideoFilesDao.getDownloadedVideoById(trainingId).map { it.filePath }.toSingle(streamUrl)
            .subscribeOn(schedulers.subscribeOn)
            .observeOn(schedulers.observeOn)
            .subscribeBy(onError = { Timber.e(it) }) { trainingsNavigator.showLightVideoPlayer(LightVideoPlayerFragment.Args(it)) }
            .addTo(disposables)
    }

    override fun onRewindClicked() {
        val day = currentDay.value ?: return
        val programId = argsSubject.value?.programId ?: return
        // Removes the day's watched videos first and then its saved playback progress, one after
        // the other.
        trainingsVideoResource.removeWatchedVideosForDay(programId, day.id)
            .andThen(videoProgressDao.delete(programId, day.id))
            .subscribeOn(schedulers.subscribeOn)
            .subscribeBy(onError = { Timber.e(it) })
            .addTo(disposables)
    }

    override fun onDeleteClicked() {
        val day = currentDay.value ?: return
        // stored - toDelete drops the first element equal to the day. Files listed by the
        // remaining stored days are kept, only files unique to this day are deleted, and then the
        // day's records are removed.
        Singles.zip(trainingsVideoResource.getStoredDay(day.id), trainingsVideoResource.getAllMarkedAsDownloaded())
            .flatMapCompletable { (toDelete, stored) ->
                downloaderHelper.deleteRedundantFiles(toDelete.dayId, downloaderHelper.calculateRedundantFiles(toDelete, stored - toDelete))
            }
            .subscribeBy(onError = { Timber.e(it) })
            .addTo(disposables)
    }

    override fun onCtaClicked() {
        val day = currentDay.value ?: return
        when (val action = cta.actionLiveData.value) {
            // Error and Download both start the download through the bus. Progress and
            // NotDeterminedYet ignore the click.
            Action.Error, Action.Download -> startDownloadEventBus.send(StartDownloadCommand(day))
            is Action.Start -> showVideoPlayer(action.args, day)
            is Action.Continue -> showVideoPlayer(action.args, day)
            else -> Unit
        }
    }

    private fun showVideoPlayer(args: VideoPlayerFragment.Args, day: TrainingDay) {
        // Only for challenges: remembers the day's position so that CompleteChallengeDayUseCase
        // can complete it later. If the program has not been fetched yet, nothing is set.
        if (programValue()?.isMultiDay() == true) completeChallengeDayUseCase.setPendingDay(CompleteChallengeDayCommand(args.programId, day.position))
        // Watched videos of other programs are removed and the stored day is marked watched before
        // the player opens. If either step fails, the error is logged and the player does not
        // open.
        trainingsVideoResource.removeWatchedVideosOtherThan(args.programId)
            .andThen(trainingsVideoResource.setStoredDayWatched(args.dayId))
            .subscribeOn(schedulers.subscribeOn)
            .observeOn(schedulers.observeOn)
            .subscribeBy(onError = { Timber.e(it) }, onComplete = { trainingsNavigator.showVideoPlayer(args) })
            .addTo(disposables)
    }

    /**
     * The program of the latest resource; callers treat null as not loaded.
     */
    private fun programValue() = programResource.value?.fetchedValueOrNull()

    override fun onCleared() {
        // Both CTA view models are cleared, whichever one was chosen. After dispose, anything
        // later added to disposables is disposed at once, and downloaderHelper.clear cancels
        // running deletions.
        ctaViewModel.clear()
        ctaOneFilmViewModel.clear()
        disposables.dispose()
        downloaderHelper.clear()
    }
}

/** A challenge's first not completed day (its last once all are done); a single-day program's day. */
private fun TrainingProgram.dayToPlay() =
    trainingDays.orEmpty().sortedBy { it.position }.let { it.getOrNull(minOf(completedDays, it.size - 1)) }
