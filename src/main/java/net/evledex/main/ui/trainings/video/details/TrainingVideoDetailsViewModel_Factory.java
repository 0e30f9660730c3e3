/*
 * Builds TrainingVideoDetailsViewModel instances for Dagger from eighteen providers. The
 * constructor stores them, and get forwards all of them to provideInstance. provideInstance calls
 * get on each one and passes the results to the view model constructor in declaration order.
 * create builds the factory from providers, and newTrainingVideoDetailsViewModel builds the view
 * model from resolved objects. It takes the same fifteen dependencies as
 * ChallengeDayDetailsViewModel_Factory, plus a one-film CTA view model, a video progress DAO and a
 * details-headers delegate, and it places the downloader helper before the downloaded-files DAO.
 */
package net.evledex.main.ui.trainings.video.details;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.evledex.core.SchedulersFacade;
import net.evledex.core.persistence.video.VideoProgressDao;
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

public final class TrainingVideoDetailsViewModel_Factory implements Factory<TrainingVideoDetailsViewModel> {
  /**
   * All eighteen fields are final and set only in the constructor, and each holds a provider,
   * never a resolved dependency.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AudioUrlGenerator> audioUrlGeneratorProvider;

  private final Provider<VideoUrlGenerator> videoUrlGeneratorProvider;

  private final Provider<DownloadTrainingResource> downloadTrainingResourceProvider;

  private final Provider<TrainingsVideoResource> trainingsVideoResourceProvider;

  private final Provider<TrainingsNavigator> trainingsNavigatorProvider;

  /**
   * Two CTA view model providers are held side by side, both typed to concrete Impl classes.
   * provideInstance resolves both of them for every view model it builds, not one or the other.
   */
  private final Provider<VideoDetailsTrainingCtaViewModelImpl> ctaViewModelProvider;

  private final Provider<VideoOneFilmDetailsTrainingCtaViewModelImpl> ctaOneFilmViewModelProvider;

  /**
   * Schedulers come after the two CTA providers, so in this class they are ninth in every list,
   * one place later than in the challenge-day factory.
   */
  private final Provider<SchedulersFacade> schedulersProvider;

  private final Provider<TrainingProgramUiModelMapper> mapperProvider;

  private final Provider<WatchedVideoDao> watchedVideoDaoProvider;

  /**
   * One of three providers this factory has that ChallengeDayDetailsViewModel_Factory lacks,
   * together with the one-film CTA and the headers delegate.
   */
  private final Provider<VideoProgressDao> videoProgressDaoProvider;

  /**
   * Here the helper comes before the downloaded-files DAO, the reverse of the challenge-day
   * factory. Every parameter list in this class follows this order.
   */
  private final Provider<DownloaderHelper> downloaderHelperProvider;

  private final Provider<DownloadedVideoProgramFileDao> downloadedVideoFilesDaoProvider;

  /**
   * Typed to the concrete DetailsHeadersDelegateImpl, so the bound provider must produce that
   * class.
   */
  private final Provider<DetailsHeadersDelegateImpl> detailsHeadersDelegateProvider;

  /**
   * This and the next two providers are also taken by ChallengeDayDetailsViewModel_Factory, in the
   * same trailing positions.
   */
  private final Provider<CompleteChallengeDayUseCase> completeChallengeDayUseCaseProvider;

  private final Provider<StartDownloadEventBus> startDownloadEventBusProvider;

  private final Provider<UserProfileRepo> userProfileRepoProvider;

  /**
   * Only assigns fields; no provider is called, so building the factory never creates a
   * dependency.
   */
  public TrainingVideoDetailsViewModel_Factory(Provider<Context> contextProvider,
      Provider<AudioUrlGenerator> audioUrlGeneratorProvider,
      Provider<VideoUrlGenerator> videoUrlGeneratorProvider,
      Provider<DownloadTrainingResource> downloadTrainingResourceProvider,
      Provider<TrainingsVideoResource> trainingsVideoResourceProvider,
      Provider<TrainingsNavigator> trainingsNavigatorProvider,
      Provider<VideoDetailsTrainingCtaViewModelImpl> ctaViewModelProvider,
      Provider<VideoOneFilmDetailsTrainingCtaViewModelImpl> ctaOneFilmViewModelProvider,
      Provider<SchedulersFacade> schedulersProvider,
      Provider<TrainingProgramUiModelMapper> mapperProvider,
      Provider<WatchedVideoDao> watchedVideoDaoProvider,
      Provider<VideoProgressDao> videoProgressDaoProvider,
      Provider<DownloaderHelper> downloaderHelperProvider,
      Provider<DownloadedVideoProgramFileDao> downloadedVideoFilesDaoProvider,
      Provider<DetailsHeadersDelegateImpl> detailsHeadersDelegateProvider,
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
    this.ctaOneFilmViewModelProvider = ctaOneFilmViewModelProvider;
    this.schedulersProvider = schedulersProvider;
    this.mapperProvider = mapperProvider;
    this.watchedVideoDaoProvider = watchedVideoDaoProvider;
    this.videoProgressDaoProvider = videoProgressDaoProvider;
    this.downloaderHelperProvider = downloaderHelperProvider;
    this.downloadedVideoFilesDaoProvider = downloadedVideoFilesDaoProvider;
    this.detailsHeadersDelegateProvider = detailsHeadersDelegateProvider;
    this.completeChallengeDayUseCaseProvider = completeChallengeDayUseCaseProvider;
    this.startDownloadEventBusProvider = startDownloadEventBusProvider;
    this.userProfileRepoProvider = userProfileRepoProvider;
  }

  @Override
  public TrainingVideoDetailsViewModel get() {
    // Builds a new view model on each call and resolves all eighteen providers again each time.
    return provideInstance(
        contextProvider,
        audioUrlGeneratorProvider,
        videoUrlGeneratorProvider,
        downloadTrainingResourceProvider,
        trainingsVideoResourceProvider,
        trainingsNavigatorProvider,
        ctaViewModelProvider,
        ctaOneFilmViewModelProvider,
        schedulersProvider,
        mapperProvider,
        watchedVideoDaoProvider,
        videoProgressDaoProvider,
        downloaderHelperProvider,
        downloadedVideoFilesDaoProvider,
        detailsHeadersDelegateProvider,
        completeChallengeDayUseCaseProvider,
        startDownloadEventBusProvider,
        userProfileRepoProvider);
  }

  /**
   * A static entry that needs no factory instance. It calls get on each provider exactly once for
   * each view model it builds.
   */
  public static TrainingVideoDetailsViewModel provideInstance(Provider<Context> contextProvider,
      Provider<AudioUrlGenerator> audioUrlGeneratorProvider,
      Provider<VideoUrlGenerator> videoUrlGeneratorProvider,
      Provider<DownloadTrainingResource> downloadTrainingResourceProvider,
      Provider<TrainingsVideoResource> trainingsVideoResourceProvider,
      Provider<TrainingsNavigator> trainingsNavigatorProvider,
      Provider<VideoDetailsTrainingCtaViewModelImpl> ctaViewModelProvider,
      Provider<VideoOneFilmDetailsTrainingCtaViewModelImpl> ctaOneFilmViewModelProvider,
      Provider<SchedulersFacade> schedulersProvider,
      Provider<TrainingProgramUiModelMapper> mapperProvider,
      Provider<WatchedVideoDao> watchedVideoDaoProvider,
      Provider<VideoProgressDao> videoProgressDaoProvider,
      Provider<DownloaderHelper> downloaderHelperProvider,
      Provider<DownloadedVideoProgramFileDao> downloadedVideoFilesDaoProvider,
      Provider<DetailsHeadersDelegateImpl> detailsHeadersDelegateProvider,
      Provider<CompleteChallengeDayUseCase> completeChallengeDayUseCaseProvider,
      Provider<StartDownloadEventBus> startDownloadEventBusProvider,
      Provider<UserProfileRepo> userProfileRepoProvider) {
    // Provider calls run left to right in this argument order, and a provider that throws stops
    // construction and leaves the rest unqueried. The order must match the view model
    // constructor's parameters, position by position.
    return new TrainingVideoDetailsViewModel(
        contextProvider.get(),
        audioUrlGeneratorProvider.get(),
        videoUrlGeneratorProvider.get(),
        downloadTrainingResourceProvider.get(),
        trainingsVideoResourceProvider.get(),
        trainingsNavigatorProvider.get(),
        ctaViewModelProvider.get(),
        ctaOneFilmViewModelProvider.get(),
        schedulersProvider.get(),
        mapperProvider.get(),
        watchedVideoDaoProvider.get(),
        videoProgressDaoProvider.get(),
        downloaderHelperProvider.get(),
        downloadedVideoFilesDaoProvider.get(),
        detailsHeadersDelegateProvider.get(),
        completeChallengeDayUseCaseProvider.get(),
        startDownloadEventBusProvider.get(),
        userProfileRepoProvider.get());
  }

  /**
   * Only wraps the eighteen providers; nothing is resolved until get is called on the returned
   * factory.
   */
  public static TrainingVideoDetailsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AudioUrlGenerator> audioUrlGeneratorProvider,
      Provider<VideoUrlGenerator> videoUrlGeneratorProvider,
      Provider<DownloadTrainingResource> downloadTrainingResourceProvider,
      Provider<TrainingsVideoResource> trainingsVideoResourceProvider,
      Provider<TrainingsNavigator> trainingsNavigatorProvider,
      Provider<VideoDetailsTrainingCtaViewModelImpl> ctaViewModelProvider,
      Provider<VideoOneFilmDetailsTrainingCtaViewModelImpl> ctaOneFilmViewModelProvider,
      Provider<SchedulersFacade> schedulersProvider,
      Provider<TrainingProgramUiModelMapper> mapperProvider,
      Provider<WatchedVideoDao> watchedVideoDaoProvider,
      Provider<VideoProgressDao> videoProgressDaoProvider,
      Provider<DownloaderHelper> downloaderHelperProvider,
      Provider<DownloadedVideoProgramFileDao> downloadedVideoFilesDaoProvider,
      Provider<DetailsHeadersDelegateImpl> detailsHeadersDelegateProvider,
      Provider<CompleteChallengeDayUseCase> completeChallengeDayUseCaseProvider,
      Provider<StartDownloadEventBus> startDownloadEventBusProvider,
      Provider<UserProfileRepo> userProfileRepoProvider) {
    return new TrainingVideoDetailsViewModel_Factory(
        contextProvider,
        audioUrlGeneratorProvider,
        videoUrlGeneratorProvider,
        downloadTrainingResourceProvider,
        trainingsVideoResourceProvider,
        trainingsNavigatorProvider,
        ctaViewModelProvider,
        ctaOneFilmViewModelProvider,
        schedulersProvider,
        mapperProvider,
        watchedVideoDaoProvider,
        videoProgressDaoProvider,
        downloaderHelperProvider,
        downloadedVideoFilesDaoProvider,
        detailsHeadersDelegateProvider,
        completeChallengeDayUseCaseProvider,
        startDownloadEventBusProvider,
        userProfileRepoProvider);
  }

  /**
   * Takes dependencies that are already built, so no provider is involved.
   */
  public static TrainingVideoDetailsViewModel newTrainingVideoDetailsViewModel(Context context,
      AudioUrlGenerator audioUrlGenerator, VideoUrlGenerator videoUrlGenerator,
      DownloadTrainingResource downloadTrainingResource,
      TrainingsVideoResource trainingsVideoResource, TrainingsNavigator trainingsNavigator,
      VideoDetailsTrainingCtaViewModelImpl ctaViewModel,
      VideoOneFilmDetailsTrainingCtaViewModelImpl ctaOneFilmViewModel,
      SchedulersFacade schedulers, TrainingProgramUiModelMapper mapper,
      WatchedVideoDao watchedVideoDao, VideoProgressDao videoProgressDao,
      DownloaderHelper downloaderHelper, DownloadedVideoProgramFileDao downloadedVideoFilesDao,
      DetailsHeadersDelegateImpl detailsHeadersDelegate,
      CompleteChallengeDayUseCase completeChallengeDayUseCase,
      StartDownloadEventBus startDownloadEventBus, UserProfileRepo userProfileRepo) {
    // Uses the same argument order as provideInstance, so the two must be updated together when
    // the constructor changes.
    return new TrainingVideoDetailsViewModel(context, audioUrlGenerator, videoUrlGenerator, downloadTrainingResource, trainingsVideoResource, trainingsNavigator, ctaViewModel, ctaOneFilmViewModel, schedulers, mapper, watchedVideoDao, videoProgressDao, downloaderHelper, downloadedVideoFilesDao, detailsHeadersDelegate, completeChallengeDayUseCase, startDownloadEventBus, userProfileRepo);
  }
}
