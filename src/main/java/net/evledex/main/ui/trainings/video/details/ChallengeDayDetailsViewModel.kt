/*
 * Backs the detail screen of one challenge day. It loads the day and the user's watched videos,
 * then builds the list items and the watched percentage from them. The arguments passed to init
 * drive a reloadable day stream. Each fetched day is handed to the delegated CTA view model, and
 * the CTA's current action decides what a CTA click does: play, download, or nothing. All
 * subscriptions share one CompositeDisposable, and onCleared disposes it together with the
 * forever-observer.
 */
package net.evledex.main.ui.trainings.video.details

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import net.evledex.api.trainings.video.TrainingDay
import net.evledex.core.Resource
import net.evledex.core.SchedulersFacade
import net.evledex.core.exhaustive
import net.evledex.core.persistence.video.VideoType
import net.evledex.core.persistence.video.WatchedVideo
import net.evledex.core.persistence.video.WatchedVideoDao
import net.evledex.core.persistence.video.download.DownloadedVideoProgramFileDao
import net.evledex.core.setupResourceStream
import net.evledex.core.ui.NonNullMutableLiveData
import net.evledex.core.ui.audio.AudioUrlGenerator
import net.evledex.core.ui.toLiveData
import net.evledex.core.ui.video.VideoUrlGenerator
import net.evledex.main.ui.common.FailureUiModel
import net.evledex.main.ui.common.FetchingUiModel
import net.evledex.main.ui.trainings.TrainingsNavigator
import net.evledex.main.ui.trainings.video.DownloadTrainingResource
import net.evledex.main.ui.trainings.video.StartDownloadCommand
import net.evledex.main.ui.trainings.video.StartDownloadEventBus
import net.evledex.main.ui.trainings.video.TrainingsVideoResource
import net.evledex.main.ui.trainings.video.challenges.CompleteChallengeDayCommand
import net.evledex.main.ui.trainings.video.challenges.CompleteChallengeDayUseCase
import net.evledex.main.ui.trainings.video.details.VideoDetailsTrainingCtaViewModelImpl.Action
import net.evledex.main.ui.user.data.UserProfileRepo
import net.evledex.main.ui.video.LightVideoPlayerFragment
import net.evledex.main.ui.video.VideoPlayerFragment
import timber.log.Timber

class ChallengeDayDetailsViewModel @Inject constructor(
  private val context: Context,
  private val audioUrlGenerator: AudioUrlGenerator,
  private val videoUrlGenerator: VideoUrlGenerator,
  private val downloadTrainingResource: DownloadTrainingResource,
  private val trainingsVideoResource: TrainingsVideoResource,
  private val trainingsNavigator: TrainingsNavigator,
  private val ctaViewModel: VideoDetailsTrainingCtaViewModelImpl,
  private val schedulers: SchedulersFacade,
  private val mapper: TrainingProgramUiModelMapper,
  private val watchedVideoDao: WatchedVideoDao,
  private val downloadedVideoFilesDao: DownloadedVideoProgramFileDao,
  private val downloaderHelper: DownloaderHelper,
  private val completeChallengeDayUseCase: CompleteChallengeDayUseCase,
  private val startDownloadEventBus: StartDownloadEventBus,
  private val userProfileRepo: UserProfileRepo
) : ViewModel(),
  VideoDetailsTrainingCtaViewModel by ctaViewModel,
  VideoDetailsTrainingCtaActions,
  TrainingVideoPlayerCallback {

  /**
   * Percentage of the day's exercises that have been watched. It starts at 0 and is set only when
   * a Fetched day is combined with the watched list.
   */
  val watchedProgress = NonNullMutableLiveData(0)

  val items = MutableLiveData<List<Any>>()

  private val compositeDisposable = CompositeDisposable()

  /**
   * Holds the screen arguments. Because init emits only when this is empty, the first arguments
   * given are the ones kept.
   */
  private val argsSubject = BehaviorSubject.create<ChallengeDayArgs>()
  /**
   * Starts as true so that the first load runs. Emitting true again, which the failure item's
   * retry callback does, makes dayResource fetch the day again.
   */
  internal val retrySubject = BehaviorSubject.createDefault(true)

  /**
   * Fetches the day each time the arguments or the retry subject emits. Being a BehaviorSubject,
   * it also lets trainingDay() read the latest resource synchronously.
   */
  private val dayResource: BehaviorSubject<Resource<TrainingDay>> =
    setupResourceStream(
      retrySubject,
      Observables.combineLatest(argsSubject, retrySubject),
      schedulers,
      compositeDisposable
    ) { trainingsVideoResource.getDayById(it.first.dayId) }

  /**
   * Watched records for the current user, program and day. The empty start value lets the
   * combineLatest in init emit as soon as the day arrives, even before the DAO has answered, and
   * an error turns into an empty list instead of ending the stream.
   */
  private val watchedByProgramId: Observable<List<WatchedVideo>> =
    Observables.combineLatest(
      argsSubject,
      userProfileRepo.internalUserId().toObservable()
    )
      .flatMap { (args, id) ->
        watchedVideoDao.getByUserIdProgramAndDayIdsObservable(id, args.programId, args.dayId)
      }
      .doOnNext { Timber.d("watched videos: " + it) }
      .startWith(emptyList<WatchedVideo>())
      .onErrorReturn { listOf() }

  private val downloader = Downloader(
    context, audioUrlGenerator, videoUrlGenerator,
    downloadTrainingResource, schedulers, downloadedVideoFilesDao
  )

  val title: LiveData<String> = argsSubject
    .map { it.dayName }
    .toLiveData()

  val subtitle: LiveData<String> = argsSubject
    .map { it.dayLabel }
    .toLiveData()

  val isWatchedVideoProgressVisible = MutableLiveData(false)


  /**
   * The watched-progress bar is visible only while the CTA offers Start or Continue. Every other
   * action hides it.
   */
  private val ctaViewModelActionObserver =
    Observer<VideoDetailsTrainingCtaViewModelImpl.Action> { action ->
      //take 'true' from 'Start' and 'Continue' actions
      isWatchedVideoProgressVisible.value =
        action is Action.Start || action is Action.Continue
    }

  init {
    // Only a Fetched day reaches the CTA view model, together with the program model taken from
    // the arguments.
    dayResource
      .subscribeOn(schedulers.subscribeOn)
      .observeOn(schedulers.observeOn)
      .subscribeBy(
        onError = { Timber.e(it) },
        onNext = { trainingDayResource ->
          if (trainingDayResource is Resource.Fetched) {
            ctaViewModel.deliver(
              argsValue().minimalProgramModel,
              trainingDayResource.data
            )
          }
        }
      )
      .addTo(compositeDisposable)

    // Rebuilds the items whenever either the day resource or the watched list emits. Fetching and
    // Failure each replace the whole list with a single placeholder item.
    Observables.combineLatest(dayResource, watchedByProgramId)
      .subscribeOn(schedulers.subscribeOn)
      .observeOn(schedulers.observeOn)
      .subscribeBy(
        onError = { Timber.e(it) },
        onNext = { (trainingDayResource, watchedVideos) ->
          when (trainingDayResource) {
            Resource.Fetching -> {
              items.postValue(listOf(FetchingUiModel))
            }
            is Resource.Failure -> {
              items.postValue(listOf(FailureUiModel({ retrySubject.onNext(true) })))
            }
            is Resource.Fetched -> {
              items.postValue(getSingleDayItems(watchedVideos, trainingDayResource.data))
              watchedProgress.postValue(
                getWatchedProgress(
                  trainingDayResource.data,
                  watchedVideos
                )
              )
            }
          }

        }
      )
      .addTo(compositeDisposable)

    ctaViewModel.start()
    // observeForever is not bound to a lifecycle, so this observer stays active until onCleared
    // removes it.
    ctaViewModel.actionLiveData.observeForever(ctaViewModelActionObserver)
  }

  fun getDownloader() = downloader

  private fun getWatchedProgress(
    trainingDay: TrainingDay,
    watchedVideos: List<WatchedVideo>
  ): Int {
    // Guards against division by zero for a day with no exercises.
    if (trainingDay.exercisesNo == 0) return 0
    val watchedExercisesOnly = watchedVideos.filter { it.videoType == VideoType.EXERCISE }
    // Integer percentage. For example, 3 watched exercise videos in a day of 8 exercises gives 300
    // / 8 = 37.
    return watchedExercisesOnly.size * 100 / trainingDay.exercisesNo
  }

  /**
   * Stops the CTA view model, the subscriptions and both download helpers, then detaches the
   * forever-observer that was registered in init.
   */
  override fun onCleared() {
    super.onCleared()
    ctaViewModel.clear()
    compositeDisposable.dispose()
    downloader.clear()
    downloaderHelper.clear()
    ctaViewModel.actionLiveData.removeObserver(ctaViewModelActionObserver)
  }

  /**
   * Ignores every call after the first, so calling init again does not reset or reload the screen.
   */
  fun init(args: ChallengeDayArgs) {
    if (argsSubject.value == null) {
      argsSubject.onNext(args)
    }
  }

  /**
   * Plays the local file when the DAO finds a download for this training. An empty result
   * completes without a value and falls back to the stream URL.
   */
  override fun onPlayClicked(trainingId: Int, streamUrl: String) {
    downloadedVideoFilesDao
      .getDownloadedVideoById(trainingId)
      .subscribeOn(schedulers.subscribeOn)
      .observeOn(schedulers.observeOn)
      .subscribeBy(
        onError = { Timber.e(it) },
        onComplete = { showLightVideoPlayer(streamUrl) },
        onSuccess = { showLightVideoPlayer(it.filePath) }
      )
      .addTo(compositeDisposable)
  }

  internal fun showLightVideoPlayer(videoUri: String) {
    trainingsNavigator.showLightVideoPlayer(
      LightVideoPlayerFragment.Args(videoUri)
    )
  }


  /**
   * The duration item always comes first, followed by the day's sections marked with the watched
   * videos.
   */
  private fun getSingleDayItems(
    watchedVideos: List<WatchedVideo>,
    trainingDay: TrainingDay
  ): MutableList<Any> =
    mutableListOf<Any>().apply {
      add(mapper.getTrainingVideoDetailsExerciseDurationUiModel(trainingDay))
      addAll(mapper.getTrainingDaysSections(trainingDay, argsValue().programId, watchedVideos))
    }

  /**
   * Clears this day's watched records in the store. Errors are only logged.
   */
  override fun onRewindClicked() {
    with(argsValue()) {
      compositeDisposable += trainingsVideoResource.removeWatchedVideosForDay(
        programId,
        dayId
      ).subscribeBy(onError = { Timber.e(it) })
    }
  }

  /**
   * Does nothing unless the day has been fetched. Otherwise it pairs the stored copy of this day
   * with every day marked as downloaded and deletes only the files that the helper reports as
   * redundant.
   */
  override fun onDeleteClicked() {
    trainingDay()?.let { trainingDay ->
      Observables.zip(
        trainingsVideoResource.getStoredDay(trainingDay.id).toObservable(),
        trainingsVideoResource.getAllMarkedAsDownloaded().toObservable()
      ).subscribeBy(
        onNext = { (dayToDelete, storedDays) ->
          Timber.d("stored dayToDelete, ${dayToDelete.toShortString()}")
          val filteredStoredDays = storedDays.toMutableList().apply {
            // Removes the day being deleted, matched by equality, so that its own files are not
            // treated as still used by another stored day.
            remove(dayToDelete)
          }

          val redundantFiles =
            downloaderHelper.calculateRedundantFiles(dayToDelete, filteredStoredDays)
          downloaderHelper.deleteRedundantFiles(dayToDelete.dayId, redundantFiles).subscribeBy(
            onError = { Timber.e(it) }
          )
        },
        onError = { Timber.e(it) }
      ).addTo(compositeDisposable)
    }
  }

  /**
   * What a click does depends on the CTA's current action. Error and Download both start a
   * download, Start and Continue open the player, and Progress, NotDeterminedYet or no value do
   * nothing. exhaustive makes the when cover every case.
   */
  override fun onCtaClicked() {
    trainingDay()?.let { trainingDay ->
      when (val value = ctaViewModel.actionLiveData.value) {
        is Action.Error -> download(trainingDay)
        is Action.Start -> showVideoPlayer(value.args)
        is Action.Continue -> showVideoPlayer(value.args)
        is Action.Download -> download(trainingDay)
        is Action.Progress,
        Action.NotDeterminedYet,
        null -> {
        }
      }.exhaustive
    }
  }

  private fun download(trainingDay: TrainingDay) {
    // The download is requested through the event bus rather than through this class's downloader.
    startDownloadEventBus.send(StartDownloadCommand(trainingDay))
  }

  /**
   * Flags the player arguments so that the day's watched videos are removed, then opens the player
   * through the same path as Start.
   */
  private fun onRestartClicked(videoPlayerArgs: VideoPlayerFragment.Args) {
    videoPlayerArgs.removeWatchedVideosForDay = true
    showVideoPlayer(videoPlayerArgs)
  }

  /**
   * Records this day's position as pending completion before playback. It then clears watched
   * videos of other programs and marks the stored day as watched, opening the player only after
   * both steps complete, so a failure leaves the player closed.
   */
  private fun showVideoPlayer(videoPlayerArgs: VideoPlayerFragment.Args) {
    completeChallengeDayUseCase.setPendingDay(
      CompleteChallengeDayCommand(videoPlayerArgs.programId, argsValue().dayPosition)
    )

    trainingsVideoResource
      .removeWatchedVideosOtherThan(videoPlayerArgs.programId)
      .subscribeOn(schedulers.subscribeOn)
      .andThen(trainingsVideoResource.setStoredDayWatched(videoPlayerArgs.dayId))
      .observeOn(schedulers.observeOn)
      .subscribeBy(
        onError = { Timber.e(it) },
        onComplete = { trainingsNavigator.showVideoPlayer(videoPlayerArgs) }
      )
      .addTo(compositeDisposable)
  }

  /**
   * Throws if init has not yet supplied arguments.
   */
  fun argsValue() = argsSubject.value!!

  /**
   * Returns null unless the latest resource is Fetched, which makes delete and CTA clicks no-ops
   * while the day is loading or has failed.
   */
  fun trainingDay() =
    (dayResource.value as? Resource.Fetched<TrainingDay>)?.data


}
