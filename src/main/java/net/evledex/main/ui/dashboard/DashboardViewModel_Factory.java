/*
 * Builds DashboardViewModel instances for Dagger from providers it holds since construction. The
 * providers are stored once. Each request for a view model resolves them and calls the view model
 * constructor, except the date provider, which is handed over unresolved. A second entry point
 * builds the same object from plain instances a caller already holds. The constructor, the static
 * create method and both build paths share one parameter order, and that order has to follow the
 * DashboardViewModel constructor.
 */
package net.evledex.main.ui.dashboard;

import dagger.internal.Factory;

import java.util.Locale;

import javax.inject.Provider;

import net.evledex.common.profile.UserProfileStore;
import net.evledex.core.SchedulersFacade;
import net.evledex.core.ui.ResourceProvider;
import net.evledex.core.ui.image.ImageUrlGenerator;
import net.evledex.main.hacks.GenerateUrlHack;
import net.evledex.main.ui.MainNavigator;
import net.evledex.main.ui.dashboard.meals.dish.DisplayUserDishEditionDtoUseCase;
import net.evledex.main.ui.dashboard.meals.edition.DeleteMealItemUseCase;
import net.evledex.main.ui.dashboard.meals.edition.DisplaySnackEditionDtoUseCase;
import net.evledex.main.ui.dashboard.meals.edition.LookupCoordinator;
import net.evledex.main.ui.dashboard.meals.edition.MealEditExtraEffects;
import net.evledex.main.ui.dashboard.waterguard.WaterGuardResource;
import net.evledex.main.ui.trainings.TrainingsNavigator;
import net.evledex.main.ui.trainings.data.TrainingsDateRange;
import net.evledex.main.ui.trainings.data.TrainingsResource;
import net.evledex.main.ui.trainings.list.TrainingMutationCallback;
import net.evledex.main.ui.trainings.list.TrainingUiModelMapping;
import net.evledex.main.ui.trainings.list.VideoTrainingMutationCallback;
import net.evledex.main.ui.user.UserProfileNavigator;
import net.evledex.main.ui.user.profile.UserProfileResource;

import org.threeten.bp.LocalDate;

/**
 * Implements Dagger's Factory, whose get() is called wherever a DashboardViewModel is required.
 * This class keeps no view model of its own, so any sharing of one instance between callers has to
 * be arranged outside it.
 */
public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  /**
   * Each field holds one provider, set once in the constructor and read only when a view model is
   * built.
   */
  private final Provider<DashboardResource> dashboardResourceProvider;

  private final Provider<TrainingsResource> trainingsResourceProvider;

  private final Provider<WaterGuardResource> waterGuardResourceProvider;

  private final Provider<DashboardSelectedDate> dashboardSelectedDateProvider;

  private final Provider<SelectedDateMapping> selectedDateMappingProvider;

  private final Provider<StatsMapping> statsMappingProvider;

  private final Provider<TrainingUiModelMapping> trainingUiModelMappingProvider;

  private final Provider<ImageUrlGenerator> imageUrlGeneratorProvider;

  private final Provider<MealsNavigator> mealsNavigatorProvider;

  private final Provider<TrainingsNavigator> trainingsNavigatorProvider;

  private final Provider<MainNavigator> mainNavigatorProvider;

  /**
   * The Locale is resolved once per view model. Locale objects are immutable, so each view model
   * keeps the exact value it received at creation for its whole life.
   */
  private final Provider<Locale> localeProvider;

  private final Provider<SchedulersFacade> schedulersProvider;

  private final Provider<DashboardScrollHelper> dashboardScrollHelperProvider;

  /**
   * The field is a Provider<ResourceProvider>. Its get() returns the ResourceProvider object that
   * the view model receives, not another provider.
   */
  private final Provider<ResourceProvider> resourceProvider;

  private final Provider<MealEditExtraEffects> mealEditExtraEffectsProvider;

  private final Provider<TrainingMutationCallback> trainingMutationCallbackProvider;

  private final Provider<VideoTrainingMutationCallback> videotrainingMutationCallbackProvider;

  /**
   * Unlike every other field, this provider itself is passed on to the view model instead of its
   * value. See provideInstance for the effect.
   */
  private final Provider<LocalDate> todayProvider;

  private final Provider<DisplayUserDishEditionDtoUseCase> displayUserDishEditionDtoUseCaseProvider;

  private final Provider<DisplaySnackEditionDtoUseCase> displaySnackEditionDtoUseCaseProvider;

  private final Provider<LookupCoordinator> lookupCoordinatorProvider;

  private final Provider<GenerateUrlHack> generateUrlHackProvider;

  private final Provider<DeleteMealItemUseCase> deleteMealItemUseCaseProvider;

  private final Provider<TrainingsDateRange> trainingsDateRangeProvider;

  private final Provider<UserProfileResource> userProfileResourceProvider;

  private final Provider<UserProfileNavigator> userProfileNavigatorProvider;

  private final Provider<UserProfileStore> userProfileStoreProvider;

  /**
   * Stores all 28 providers without calling get, so building the factory creates no dependency. A
   * null provider is not rejected here. provideInstance then throws a NullPointerException when it
   * calls get on it. The exception is todayProvider, which is passed through unresolved, so a null
   * there only fails once the view model tries to use it.
   */
  public DashboardViewModel_Factory(Provider<DashboardResource> dashboardResourceProvider,
      Provider<TrainingsResource> trainingsResourceProvider,
      Provider<WaterGuardResource> waterGuardResourceProvider,
      Provider<DashboardSelectedDate> dashboardSelectedDateProvider,
      Provider<SelectedDateMapping> selectedDateMappingProvider,
      Provider<StatsMapping> statsMappingProvider,
      Provider<TrainingUiModelMapping> trainingUiModelMappingProvider,
      Provider<ImageUrlGenerator> imageUrlGeneratorProvider,
      Provider<MealsNavigator> mealsNavigatorProvider,
      Provider<TrainingsNavigator> trainingsNavigatorProvider,
      Provider<MainNavigator> mainNavigatorProvider, Provider<Locale> localeProvider,
      Provider<SchedulersFacade> schedulersProvider,
      Provider<DashboardScrollHelper> dashboardScrollHelperProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<MealEditExtraEffects> mealEditExtraEffectsProvider,
      Provider<TrainingMutationCallback> trainingMutationCallbackProvider,
      Provider<VideoTrainingMutationCallback> videotrainingMutationCallbackProvider,
      Provider<LocalDate> todayProvider,
      Provider<DisplayUserDishEditionDtoUseCase> displayUserDishEditionDtoUseCaseProvider,
      Provider<DisplaySnackEditionDtoUseCase> displaySnackEditionDtoUseCaseProvider,
      Provider<LookupCoordinator> lookupCoordinatorProvider,
      Provider<GenerateUrlHack> generateUrlHackProvider,
      Provider<DeleteMealItemUseCase> deleteMealItemUseCaseProvider,
      Provider<TrainingsDateRange> trainingsDateRangeProvider,
      Provider<UserProfileResource> userProfileResourceProvider,
      Provider<UserProfileNavigator> userProfileNavigatorProvider,
      Provider<UserProfileStore> userProfileStoreProvider) {
    this.dashboardResourceProvider = dashboardResourceProvider;
    this.trainingsResourceProvider = trainingsResourceProvider;
    this.waterGuardResourceProvider = waterGuardResourceProvider;
    this.dashboardSelectedDateProvider = dashboardSelectedDateProvider;
    this.selectedDateMappingProvider = selectedDateMappingProvider;
    this.statsMappingProvider = statsMappingProvider;
    this.trainingUiModelMappingProvider = trainingUiModelMappingProvider;
    this.imageUrlGeneratorProvider = imageUrlGeneratorProvider;
    this.mealsNavigatorProvider = mealsNavigatorProvider;
    this.trainingsNavigatorProvider = trainingsNavigatorProvider;
    this.mainNavigatorProvider = mainNavigatorProvider;
    this.localeProvider = localeProvider;
    this.schedulersProvider = schedulersProvider;
    this.dashboardScrollHelperProvider = dashboardScrollHelperProvider;
    this.resourceProvider = resourceProvider;
    this.mealEditExtraEffectsProvider = mealEditExtraEffectsProvider;
    this.trainingMutationCallbackProvider = trainingMutationCallbackProvider;
    this.videotrainingMutationCallbackProvider = videotrainingMutationCallbackProvider;
    this.todayProvider = todayProvider;
    this.displayUserDishEditionDtoUseCaseProvider = displayUserDishEditionDtoUseCaseProvider;
    this.displaySnackEditionDtoUseCaseProvider = displaySnackEditionDtoUseCaseProvider;
    this.lookupCoordinatorProvider = lookupCoordinatorProvider;
    this.generateUrlHackProvider = generateUrlHackProvider;
    this.deleteMealItemUseCaseProvider = deleteMealItemUseCaseProvider;
    this.trainingsDateRangeProvider = trainingsDateRangeProvider;
    this.userProfileResourceProvider = userProfileResourceProvider;
    this.userProfileNavigatorProvider = userProfileNavigatorProvider;
    this.userProfileStoreProvider = userProfileStoreProvider;
  }

  /**
   * Each call creates a new DashboardViewModel, so two calls give two distinct view models. Each
   * one gets dependencies freshly requested from the providers. Whether those are shared objects
   * depends on how each binding is scoped, not on this factory.
   */
  @Override
  public DashboardViewModel get() {
    return provideInstance(dashboardResourceProvider, trainingsResourceProvider, waterGuardResourceProvider, dashboardSelectedDateProvider, selectedDateMappingProvider, statsMappingProvider, trainingUiModelMappingProvider, imageUrlGeneratorProvider, mealsNavigatorProvider, trainingsNavigatorProvider, mainNavigatorProvider, localeProvider, schedulersProvider, dashboardScrollHelperProvider, resourceProvider, mealEditExtraEffectsProvider, trainingMutationCallbackProvider, videotrainingMutationCallbackProvider, todayProvider, displayUserDishEditionDtoUseCaseProvider, displaySnackEditionDtoUseCaseProvider, lookupCoordinatorProvider, generateUrlHackProvider, deleteMealItemUseCaseProvider, trainingsDateRangeProvider, userProfileResourceProvider, userProfileNavigatorProvider, userProfileStoreProvider);
  }

  /**
   * Resolves 27 of the 28 providers with one get each, in the order of the constructor parameters,
   * and passes todayProvider through as it is. The view model therefore decides when the date is
   * read. If the binding behind it returns the current date on every get, a view model created on
   * one day and still alive the next sees the new date. A LocalDate resolved here would stay fixed
   * at the day of creation.
   */
  public static DashboardViewModel provideInstance(
      Provider<DashboardResource> dashboardResourceProvider,
      Provider<TrainingsResource> trainingsResourceProvider,
      Provider<WaterGuardResource> waterGuardResourceProvider,
      Provider<DashboardSelectedDate> dashboardSelectedDateProvider,
      Provider<SelectedDateMapping> selectedDateMappingProvider,
      Provider<StatsMapping> statsMappingProvider,
      Provider<TrainingUiModelMapping> trainingUiModelMappingProvider,
      Provider<ImageUrlGenerator> imageUrlGeneratorProvider,
      Provider<MealsNavigator> mealsNavigatorProvider,
      Provider<TrainingsNavigator> trainingsNavigatorProvider,
      Provider<MainNavigator> mainNavigatorProvider, Provider<Locale> localeProvider,
      Provider<SchedulersFacade> schedulersProvider,
      Provider<DashboardScrollHelper> dashboardScrollHelperProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<MealEditExtraEffects> mealEditExtraEffectsProvider,
      Provider<TrainingMutationCallback> trainingMutationCallbackProvider,
      Provider<VideoTrainingMutationCallback> videotrainingMutationCallbackProvider,
      Provider<LocalDate> todayProvider,
      Provider<DisplayUserDishEditionDtoUseCase> displayUserDishEditionDtoUseCaseProvider,
      Provider<DisplaySnackEditionDtoUseCase> displaySnackEditionDtoUseCaseProvider,
      Provider<LookupCoordinator> lookupCoordinatorProvider,
      Provider<GenerateUrlHack> generateUrlHackProvider,
      Provider<DeleteMealItemUseCase> deleteMealItemUseCaseProvider,
      Provider<TrainingsDateRange> trainingsDateRangeProvider,
      Provider<UserProfileResource> userProfileResourceProvider,
      Provider<UserProfileNavigator> userProfileNavigatorProvider,
      Provider<UserProfileStore> userProfileStoreProvider) {
    // todayProvider is the only argument passed without get(). The constructor expects a
    // Provider<LocalDate> in that position, so adding get() would not compile. If any get() before
    // the constructor call throws, no view model is created and the exception propagates out of
    // get().
    return new DashboardViewModel(dashboardResourceProvider.get(), trainingsResourceProvider.get(), waterGuardResourceProvider.get(), dashboardSelectedDateProvider.get(), selectedDateMappingProvider.get(), statsMappingProvider.get(), trainingUiModelMappingProvider.get(), imageUrlGeneratorProvider.get(), mealsNavigatorProvider.get(), trainingsNavigatorProvider.get(), mainNavigatorProvider.get(), localeProvider.get(), schedulersProvider.get(), dashboardScrollHelperProvider.get(), resourceProvider.get(), mealEditExtraEffectsProvider.get(), trainingMutationCallbackProvider.get(), videotrainingMutationCallbackProvider.get(), todayProvider, displayUserDishEditionDtoUseCaseProvider.get(), displaySnackEditionDtoUseCaseProvider.get(), lookupCoordinatorProvider.get(), generateUrlHackProvider.get(), deleteMealItemUseCaseProvider.get(), trainingsDateRangeProvider.get(), userProfileResourceProvider.get(), userProfileNavigatorProvider.get(), userProfileStoreProvider.get());
  }

  /**
   * Static counterpart of the constructor. It takes the same 28 providers in the same order and
   * returns the concrete factory type rather than the Factory interface.
   */
  public static DashboardViewModel_Factory create(
      Provider<DashboardResource> dashboardResourceProvider,
      Provider<TrainingsResource> trainingsResourceProvider,
      Provider<WaterGuardResource> waterGuardResourceProvider,
      Provider<DashboardSelectedDate> dashboardSelectedDateProvider,
      Provider<SelectedDateMapping> selectedDateMappingProvider,
      Provider<StatsMapping> statsMappingProvider,
      Provider<TrainingUiModelMapping> trainingUiModelMappingProvider,
      Provider<ImageUrlGenerator> imageUrlGeneratorProvider,
      Provider<MealsNavigator> mealsNavigatorProvider,
      Provider<TrainingsNavigator> trainingsNavigatorProvider,
      Provider<MainNavigator> mainNavigatorProvider, Provider<Locale> localeProvider,
      Provider<SchedulersFacade> schedulersProvider,
      Provider<DashboardScrollHelper> dashboardScrollHelperProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<MealEditExtraEffects> mealEditExtraEffectsProvider,
      Provider<TrainingMutationCallback> trainingMutationCallbackProvider,
      Provider<VideoTrainingMutationCallback> videotrainingMutationCallbackProvider,
      Provider<LocalDate> todayProvider,
      Provider<DisplayUserDishEditionDtoUseCase> displayUserDishEditionDtoUseCaseProvider,
      Provider<DisplaySnackEditionDtoUseCase> displaySnackEditionDtoUseCaseProvider,
      Provider<LookupCoordinator> lookupCoordinatorProvider,
      Provider<GenerateUrlHack> generateUrlHackProvider,
      Provider<DeleteMealItemUseCase> deleteMealItemUseCaseProvider,
      Provider<TrainingsDateRange> trainingsDateRangeProvider,
      Provider<UserProfileResource> userProfileResourceProvider,
      Provider<UserProfileNavigator> userProfileNavigatorProvider,
      Provider<UserProfileStore> userProfileStoreProvider) {
    return new DashboardViewModel_Factory(dashboardResourceProvider, trainingsResourceProvider, waterGuardResourceProvider, dashboardSelectedDateProvider, selectedDateMappingProvider, statsMappingProvider, trainingUiModelMappingProvider, imageUrlGeneratorProvider, mealsNavigatorProvider, trainingsNavigatorProvider, mainNavigatorProvider, localeProvider, schedulersProvider, dashboardScrollHelperProvider, resourceProvider, mealEditExtraEffectsProvider, trainingMutationCallbackProvider, videotrainingMutationCallbackProvider, todayProvider, displayUserDishEditionDtoUseCaseProvider, displaySnackEditionDtoUseCaseProvider, lookupCoordinatorProvider, generateUrlHackProvider, deleteMealItemUseCaseProvider, trainingsDateRangeProvider, userProfileResourceProvider, userProfileNavigatorProvider, userProfileStoreProvider);
  }

  /**
   * Builds the view model directly from instances the caller already holds, without any of this
   * factory's providers. today is still a Provider<LocalDate> here, matching the constructor, so
   * the caller must supply an object that returns a date on demand rather than a fixed LocalDate.
   * No argument is checked for null, so a null reaches the view model constructor unchanged.
   */
  public static DashboardViewModel newDashboardViewModel(DashboardResource dashboardResource,
      TrainingsResource trainingsResource, WaterGuardResource waterGuardResource,
      DashboardSelectedDate dashboardSelectedDate, SelectedDateMapping selectedDateMapping,
      StatsMapping statsMapping, TrainingUiModelMapping trainingUiModelMapping,
      ImageUrlGenerator imageUrlGenerator, MealsNavigator mealsNavigator,
      TrainingsNavigator trainingsNavigator, MainNavigator mainNavigator, Locale locale,
      SchedulersFacade schedulers, DashboardScrollHelper dashboardScrollHelper,
      ResourceProvider resourceProvider, MealEditExtraEffects mealEditExtraEffects,
      TrainingMutationCallback trainingMutationCallback,
      VideoTrainingMutationCallback videotrainingMutationCallback, Provider<LocalDate> today,
      DisplayUserDishEditionDtoUseCase displayUserDishEditionDtoUseCase,
      DisplaySnackEditionDtoUseCase displaySnackEditionDtoUseCase,
      LookupCoordinator lookupCoordinator, GenerateUrlHack generateUrlHack,
      DeleteMealItemUseCase deleteMealItemUseCase, TrainingsDateRange trainingsDateRange,
      UserProfileResource userProfileResource, UserProfileNavigator userProfileNavigator,
      UserProfileStore userProfileStore) {
    // This calls the same constructor as provideInstance. Any change to the DashboardViewModel
    // constructor's parameters has to be mirrored here, in provideInstance, and in the parameter
    // lists of the constructor and create.
    return new DashboardViewModel(dashboardResource, trainingsResource, waterGuardResource, dashboardSelectedDate, selectedDateMapping, statsMapping, trainingUiModelMapping, imageUrlGenerator, mealsNavigator, trainingsNavigator, mainNavigator, locale, schedulers, dashboardScrollHelper, resourceProvider, mealEditExtraEffects, trainingMutationCallback, videotrainingMutationCallback, today, displayUserDishEditionDtoUseCase, displaySnackEditionDtoUseCase, lookupCoordinator, generateUrlHack, deleteMealItemUseCase, trainingsDateRange, userProfileResource, userProfileNavigator, userProfileStore);
  }
}
