/*
 * Builds ChallengeDayDetailsViewModel instances for Dagger from fifteen providers. The constructor
 * only stores them, and nothing is resolved until get. get passes every provider to
 * provideInstance, which calls get on each one and feeds the results to the view model
 * constructor. create is a static way to build the factory, and newChallengeDayDetailsViewModel
 * skips providers and takes resolved objects. The same fifteen dependencies appear in the same
 * order in every method, and that order must follow the view model constructor.
 */
package net.evledex.main.ui.trainings.video.details;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.evledex.core.SchedulersFacade;
import net.evledex.core.persistence.video.WatchedVideoDao;
import net.evledex.core.persistence.video.download.DownloadedVideoProgramFileDao;
import net.evledex.core.ui.audio.AudioUrlGenerator;
import net.evledex.core.ui.video.VideoUrlGenerator;
import net.evledex.main.ui.trainings.TrainingsNavigator;
import net.evledex.main.ui.trainings.video.DownloadTrainingResource;
import net.evledex.main.ui.trainings.video.StartDownloadEventBus;
import net.evledex.main.ui.trainings.video.TrainingsVideoResource;
import net.evledex.main.ui.trainings.video.challenges.CompleteChallengeDayUseCase;
import net.evledex.main.ui.user.data.UserProfileRepo;

public final class ChallengeDayDetailsViewModel_Factory implements Factory<ChallengeDayDetailsViewModel> {
  /**
   * Every field is final and set only in the constructor, so one factory can be asked for any
   * number of view models.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AudioUrlGenerator> audioUrlGeneratorProvider;

  private final Provider<VideoUrlGenerator> videoUrlGeneratorProvider;

  private final Provider<DownloadTrainingResource> downloadTrainingResourceProvider;

  private final Provider<TrainingsVideoResource> trainingsVideoResourceProvider;

  private final Provider<TrainingsNavigator> trainingsNavigatorProvider;

  /**
   * Typed to the concrete VideoDetailsTrainingCtaViewModelImpl rather than an interface, so
   * whatever binds this provider must produce that class.
   */
  private final Provider<VideoDetailsTrainingCtaViewModelImpl> ctaViewModelProvider;

  private final Provider<SchedulersFacade> schedulersProvider;

  private final Provider<TrainingProgramUiModelMapper> mapperProvider;

  private final Provider<WatchedVideoDao> watchedVideoDaoProvider;

  /**
   * In this class the downloaded-files DAO comes before the downloader helper in every parameter
   * list. TrainingVideoDetailsViewModel_Factory puts these two the other way round, so copying
   * argument lists between the two factories needs care.
   */
  private final Provider<DownloadedVideoProgramFileDao> downloadedVideoFilesDaoProvider;

  private final Provider<DownloaderHelper> downloaderHelperProvider;

  /**
   * The challenge-day completion use case, the download event bus and the user profile repository
   * are also taken by TrainingVideoDetailsViewModel_Factory, in the same trailing positions.
   */
  private final Provider<CompleteChallengeDayUseCase> completeChallengeDayUseCaseProvider;

  private final Provider<StartDownloadEventBus> startDownloadEventBusProvider;

  private final Provider<UserProfileRepo> userProfileRepoProvider;

  /**
   * Only stores the providers without calling them, so building the factory creates no dependency
   * and cannot fail on one.
   */
  public ChallengeDayDetailsViewModel_Factory(Provider<Context> contextProvider,
      Provider<AudioUrlGenerator> audioUrlGeneratorProvider,
      Provider<VideoUrlGenerator> videoUrlGeneratorProvider,
      Provider<DownloadTrainingResource> downloadTrainingResourceProvider,
      Provider<TrainingsVideoResource> trainingsVideoResourceProvider,
      Provider<TrainingsNavigator> trainingsNavigatorProvider,
      Provider<VideoDetailsTrainingCtaViewModelImpl> ctaViewModelProvider,
      Provider<SchedulersFacade> schedulersProvider,
      Provider<TrainingProgramUiModelMapper> mapperProvider,
      Provider<WatchedVideoDao> watchedVideoDaoProvider,
      Provider<DownloadedVideoProgramFileDao> downloadedVideoFilesDaoProvider,
      Provider<DownloaderHelper> downloaderHelperProvider,
      Provider<CompleteChallengeDayUseCase> completeChallengeDayUseCaseProvider,
      Provider<StartDownloadEventBus> startDownloadEventBusProvider,
      Provider<UserProfileRepo> userProfileRepoProvider) {
    this.contextProvider = contextProvider;
    this.audioUrlGeneratorProvider = audioUrlGeneratorProvider;
    this.videoUrlGeneratorProvider = videoUrlGeneratorProvider;
    this.downloadTrainingResourceProvider = downloadTrainingResourceProvider;
    this.trainingsVideoResourceProvider = trainingsVideoResourceProvider;
    this.trainingsNavigatorProvider = trainingsNavigatorProvider;
    this.ctaViewModelProvider = ctaViewModelProvider;
    this.schedulersProvider = schedulersProvider;
    this.mapperProvider = mapperProvider;
    this.watchedVideoDaoProvider = watchedVideoDaoProvider;
    this.downloadedVideoFilesDaoProvider = downloadedVideoFilesDaoProvider;
    this.downloaderHelperProvider = downloaderHelperProvider;
    this.completeChallengeDayUseCaseProvider = completeChallengeDayUseCaseProvider;
    this.startDownloadEventBusProvider = startDownloadEventBusProvider;
    this.userProfileRepoProvider = userProfileRepoProvider;
  }

  @Override
  public ChallengeDayDetailsViewModel get() {
    // Each call yields a new ChallengeDayDetailsViewModel. Whether its dependencies are shared
    // with earlier ones depends on how each provider passed in is bound.
    return provideInstance(
        contextProvider,
        audioUrlGeneratorProvider,
        videoUrlGeneratorProvider,
        downloadTrainingResourceProvider,
        trainingsVideoResourceProvider,
        trainingsNavigatorProvider,
        ctaViewModelProvider,
        schedulersProvider,
        mapperProvider,
        watchedVideoDaoProvider,
        downloadedVideoFilesDaoProvider,
        downloaderHelperProvider,
        completeChallengeDayUseCaseProvider,
        startDownloadEventBusProvider,
        userProfileRepoProvider);
  }

  /**
   * Static, so callers holding the providers can build a view model without a factory instance. It
   * calls get on all fifteen providers, unlike the add-one-day factory, which passes its date
   * provider through.
   */
  public static ChallengeDayDetailsViewModel provideInstance(Provider<Context> contextProvider,
      Provider<AudioUrlGenerator> audioUrlGeneratorProvider,
      Provider<VideoUrlGenerator> videoUrlGeneratorProvider,
      Provider<DownloadTrainingResource> downloadTrainingResourceProvider,
      Provider<TrainingsVideoResource> trainingsVideoResourceProvider,
      Provider<TrainingsNavigator> trainingsNavigatorProvider,
      Provider<VideoDetailsTrainingCtaViewModelImpl> ctaViewModelProvider,
      Provider<SchedulersFacade> schedulersProvider,
      Provider<TrainingProgramUiModelMapper> mapperProvider,
      Provider<WatchedVideoDao> watchedVideoDaoProvider,
      Provider<DownloadedVideoProgramFileDao> downloadedVideoFilesDaoProvider,
      Provider<DownloaderHelper> downloaderHelperProvider,
      Provider<CompleteChallengeDayUseCase> completeChallengeDayUseCaseProvider,
      Provider<StartDownloadEventBus> startDownloadEventBusProvider,
      Provider<UserProfileRepo> userProfileRepoProvider) {
    // Provider calls run left to right in argument order, from the context to the user profile
    // repository. If one throws, the view model is not built and the providers after it are not
    // queried.
    return new ChallengeDayDetailsViewModel(
        contextProvider.get(),
        audioUrlGeneratorProvider.get(),
        videoUrlGeneratorProvider.get(),
        downloadTrainingResourceProvider.get(),
        trainingsVideoResourceProvider.get(),
        trainingsNavigatorProvider.get(),
        ctaViewModelProvider.get(),
        schedulersProvider.get(),
        mapperProvider.get(),
        watchedVideoDaoProvider.get(),
        downloadedVideoFilesDaoProvider.get(),
        downloaderHelperProvider.get(),
        completeChallengeDayUseCaseProvider.get(),
        startDownloadEventBusProvider.get(),
        userProfileRepoProvider.get());
  }

  /**
   * Only wraps the providers; no get call happens until get is invoked on the returned factory.
   */
  public static ChallengeDayDetailsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AudioUrlGenerator> audioUrlGeneratorProvider,
      Provider<VideoUrlGenerator> videoUrlGeneratorProvider,
      Provider<DownloadTrainingResource> downloadTrainingResourceProvider,
      Provider<TrainingsVideoResource> trainingsVideoResourceProvider,
      Provider<TrainingsNavigator> trainingsNavigatorProvider,
      Provider<VideoDetailsTrainingCtaViewModelImpl> ctaViewModelProvider,
      Provider<SchedulersFacade> schedulersProvider,
      Provider<TrainingProgramUiModelMapper> mapperProvider,
      Provider<WatchedVideoDao> watchedVideoDaoProvider,
      Provider<DownloadedVideoProgramFileDao> downloadedVideoFilesDaoProvider,
      Provider<DownloaderHelper> downloaderHelperProvider,
      Provider<CompleteChallengeDayUseCase> completeChallengeDayUseCaseProvider,
      Provider<StartDownloadEventBus> startDownloadEventBusProvider,
      Provider<UserProfileRepo> userProfileRepoProvider) {
    return new ChallengeDayDetailsViewModel_Factory(
        contextProvider,
        audioUrlGeneratorProvider,
        videoUrlGeneratorProvider,
        downloadTrainingResourceProvider,
        trainingsVideoResourceProvider,
        trainingsNavigatorProvider,
        ctaViewModelProvider,
        schedulersProvider,
        mapperProvider,
        watchedVideoDaoProvider,
        downloadedVideoFilesDaoProvider,
        downloaderHelperProvider,
        completeChallengeDayUseCaseProvider,
        startDownloadEventBusProvider,
        userProfileRepoProvider);
  }

  /**
   * For callers that already hold every dependency. It does no resolving and passes the arguments
   * to the constructor in the same order provideInstance uses.
   */
  public static ChallengeDayDetailsViewModel newChallengeDayDetailsViewModel(Context context,
      AudioUrlGenerator audioUrlGenerator, VideoUrlGenerator videoUrlGenerator,
      DownloadTrainingResource downloadTrainingResource,
      TrainingsVideoResource trainingsVideoResource, TrainingsNavigator trainingsNavigator,
      VideoDetailsTrainingCtaViewModelImpl ctaViewModel, SchedulersFacade schedulers,
      TrainingProgramUiModelMapper mapper, WatchedVideoDao watchedVideoDao,
      DownloadedVideoProgramFileDao downloadedVideoFilesDao, DownloaderHelper downloaderHelper,
      CompleteChallengeDayUseCase completeChallengeDayUseCase,
      StartDownloadEventBus startDownloadEventBus, UserProfileRepo userProfileRepo) {
    // This argument order must stay in step with provideInstance, since both call the same
    // constructor.
    return new ChallengeDayDetailsViewModel(context, audioUrlGenerator, videoUrlGenerator,
        downloadTrainingResource, trainingsVideoResource, trainingsNavigator, ctaViewModel,
        schedulers, mapper, watchedVideoDao, downloadedVideoFilesDao, downloaderHelper,
        completeChallengeDayUseCase, startDownloadEventBus, userProfileRepo);
  }
}
