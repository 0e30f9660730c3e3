/*
 * Builds AddOneDayVideoTrainingViewModel instances for Dagger from four providers held in fields.
 * get hands the providers to provideInstance, which resolves the use case, the image URL generator
 * and the locale at once but passes the LocalDate provider through unresolved. create wraps
 * providers into a factory, and newAddOneDayVideoTrainingViewModel builds the view model from
 * values already in hand.
 */
package net.evledex.main.ui.trainings.video.addoneday;

import dagger.internal.Factory;

import java.util.Locale;

import javax.inject.Provider;

import net.evledex.core.ui.image.ImageUrlGenerator;

import org.threeten.bp.LocalDate;

public final class AddOneDayVideoTrainingViewModel_Factory implements Factory<AddOneDayVideoTrainingViewModel> {
  private final Provider<AddOneDayVideoTrainingUseCase> addOneDayVideoTrainingUseCaseProvider;

  private final Provider<ImageUrlGenerator> imageUrlGeneratorProvider;

  /**
   * The only dependency here kept as a Provider all the way into the view model; provideInstance
   * never calls get on it.
   */
  private final Provider<LocalDate> todayProvider;

  private final Provider<Locale> localeProvider;

  public AddOneDayVideoTrainingViewModel_Factory(
      Provider<AddOneDayVideoTrainingUseCase> addOneDayVideoTrainingUseCaseProvider,
      Provider<ImageUrlGenerator> imageUrlGeneratorProvider, Provider<LocalDate> todayProvider,
      Provider<Locale> localeProvider) {
    this.addOneDayVideoTrainingUseCaseProvider = addOneDayVideoTrainingUseCaseProvider;
    this.imageUrlGeneratorProvider = imageUrlGeneratorProvider;
    this.todayProvider = todayProvider;
    this.localeProvider = localeProvider;
  }

  @Override
  public AddOneDayVideoTrainingViewModel get() {
    // Nothing is cached: every call builds a new view model and calls get again on three of the
    // four providers.
    return provideInstance(
        addOneDayVideoTrainingUseCaseProvider,
        imageUrlGeneratorProvider,
        todayProvider,
        localeProvider);
  }

  public static AddOneDayVideoTrainingViewModel provideInstance(
      Provider<AddOneDayVideoTrainingUseCase> addOneDayVideoTrainingUseCaseProvider,
      Provider<ImageUrlGenerator> imageUrlGeneratorProvider,
      Provider<LocalDate> todayProvider,
      Provider<Locale> localeProvider) {
    // Arguments are evaluated left to right, so the use case provider is queried first and the
    // locale provider last. The constructor receives todayProvider itself, so this factory does
    // not fix a date; the view model reads one only when it calls get on that provider.
    return new AddOneDayVideoTrainingViewModel(
        addOneDayVideoTrainingUseCaseProvider.get(),
        imageUrlGeneratorProvider.get(),
        todayProvider,
        localeProvider.get());
  }

  public static AddOneDayVideoTrainingViewModel_Factory create(
      Provider<AddOneDayVideoTrainingUseCase> addOneDayVideoTrainingUseCaseProvider,
      Provider<ImageUrlGenerator> imageUrlGeneratorProvider,
      Provider<LocalDate> todayProvider,
      Provider<Locale> localeProvider) {
    return new AddOneDayVideoTrainingViewModel_Factory(
        addOneDayVideoTrainingUseCaseProvider,
        imageUrlGeneratorProvider,
        todayProvider,
        localeProvider);
  }

  public static AddOneDayVideoTrainingViewModel newAddOneDayVideoTrainingViewModel(
      AddOneDayVideoTrainingUseCase addOneDayVideoTrainingUseCase,
      ImageUrlGenerator imageUrlGenerator, Provider<LocalDate> today, Locale locale) {
    return new AddOneDayVideoTrainingViewModel(
        addOneDayVideoTrainingUseCase, imageUrlGenerator, today, locale);
  }
}
