/*
 * Exposes the trainings screen's date range, navigator, list resources, use cases, selection and
 * grouping to Dagger by reading each one off a single TrainingsResourcesHolder. Every provider
 * resolves that holder through ViewModelProvider on the given activity, so all of them draw from
 * the same holder instance for as long as the activity's ViewModelStore lives, including across
 * configuration changes. The provided objects therefore come from one place and outlive a rebuilt
 * component. @MainScope only caches each returned value within one component.
 */
package net.evledex.main.di

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import dagger.Module
import dagger.Provides
import javax.inject.Named
import net.evledex.core.di.ViewModelFactory
import net.evledex.main.ui.trainings.TrainingsNavigatorImpl
import net.evledex.main.ui.trainings.TrainingsSelection
import net.evledex.main.ui.trainings.actions.CopyTrainingUseCase
import net.evledex.main.ui.trainings.actions.EditAddActivityUseCase
import net.evledex.main.ui.trainings.apps.TrainingAppsResource
import net.evledex.main.ui.trainings.data.FinishedMonthlyTrainingsListResource
import net.evledex.main.ui.trainings.data.FinishedTrainingsListResource
import net.evledex.main.ui.trainings.data.PlannedMonthlyTrainingsListResource
import net.evledex.main.ui.trainings.data.PlannedTrainingsListResource
import net.evledex.main.ui.trainings.data.SportsResource
import net.evledex.main.ui.trainings.data.TrainingsDateRange
import net.evledex.main.ui.trainings.data.TrainingsResource
import net.evledex.main.ui.trainings.list.grouping.TrainingSelectedGrouping
import net.evledex.main.ui.trainings.usecases.DeleteTrainingUseCase
import net.evledex.main.ui.trainings.video.addmultiday.AddMultiDayVideoTrainingUseCase
import net.evledex.main.ui.trainings.video.addoneday.AddOneDayVideoTrainingUseCase

@Module
object TrainingsModule {
    const val TRAININGS = "trainings"

    @MainScope
    @JvmStatic
    @Provides
    fun trainingsDateRange(activity: FragmentActivity, viewModelFactory: ViewModelFactory): TrainingsDateRange =
        holder(activity, viewModelFactory).trainingsDateRange

    @MainScope
    @JvmStatic
    @Provides
    fun navigator(activity: FragmentActivity, viewModelFactory: ViewModelFactory): TrainingsNavigatorImpl =
        holder(activity, viewModelFactory).trainingsNavigator

    @MainScope
    @JvmStatic
    @Provides
    fun deleteTrainingUseCase(activity: FragmentActivity, viewModelFactory: ViewModelFactory): DeleteTrainingUseCase =
        holder(activity, viewModelFactory).deleteTrainingUseCase

    @MainScope
    @JvmStatic
    @Provides
    fun copyTrainingUseCase(activity: FragmentActivity, viewModelFactory: ViewModelFactory): CopyTrainingUseCase =
        holder(activity, viewModelFactory).copyTrainingUseCase

    @Named(TRAININGS)
    @MainScope
    @JvmStatic
    @Provides
    fun trainingsResource(activity: FragmentActivity, viewModelFactory: ViewModelFactory): TrainingsResource =
        holder(activity, viewModelFactory).trainingsResource

    @MainScope
    @JvmStatic
    @Provides
    fun trainingAppsResource(activity: FragmentActivity, viewModelFactory: ViewModelFactory): TrainingAppsResource =
        holder(activity, viewModelFactory).trainingAppsResource

    /**
     * The finished, planned and monthly list resources below are all read from the same holder
     * instance as the date range, so they share that holder's lifetime.
     */
    @MainScope
    @JvmStatic
    @Provides
    fun finishedTrainingsResource(
        activity: FragmentActivity,
        viewModelFactory: ViewModelFactory
    ): FinishedTrainingsListResource =
        holder(activity, viewModelFactory).finishedTrainingsResource

    @MainScope
    @JvmStatic
    @Provides
    fun plannedTrainingsResource(
        activity: FragmentActivity,
        viewModelFactory: ViewModelFactory
    ): PlannedTrainingsListResource =
        holder(activity, viewModelFactory).plannedTrainingsResource

    @MainScope
    @JvmStatic
    @Provides
    fun finishedMonthlyTrainingsResource(
        activity: FragmentActivity,
        viewModelFactory: ViewModelFactory
    ): FinishedMonthlyTrainingsListResource =
        holder(activity, viewModelFactory).finishedMonthlyTrainingsResource

    @MainScope
    @JvmStatic
    @Provides
    fun plannedMonthlyTrainingsResource(
        activity: FragmentActivity,
        viewModelFactory: ViewModelFactory
    ): PlannedMonthlyTrainingsListResource =
        holder(activity, viewModelFactory).plannedMonthlyTrainingsResource

    @MainScope
    @JvmStatic
    @Provides
    fun sportsResource(activity: FragmentActivity, viewModelFactory: ViewModelFactory): SportsResource =
        holder(activity, viewModelFactory).sportsResource

    @MainScope
    @JvmStatic
    @Provides
    fun editAddActivityUseCase(
        activity: FragmentActivity,
        viewModelFactory: ViewModelFactory
    ): EditAddActivityUseCase =
        holder(activity, viewModelFactory).editAddActivityUseCase

    /**
     * The selection comes from the same holder as the list resources and the delete and copy use
     * cases, so all of them are tied to one activity-scoped instance.
     */
    @MainScope
    @JvmStatic
    @Provides
    fun trainingSelection(activity: FragmentActivity, viewModelFactory: ViewModelFactory): TrainingsSelection =
        holder(activity, viewModelFactory).trainingsSelection

    @MainScope
    @JvmStatic
    @Provides
    fun addOneDayVideoTrainingUseCase(
        activity: FragmentActivity,
        viewModelFactory: ViewModelFactory
    ): AddOneDayVideoTrainingUseCase =
        holder(activity, viewModelFactory).addOneDayVideoTrainingUseCase

    @MainScope
    @JvmStatic
    @Provides
    fun addMultiDayVideoTrainingUseCase(
        activity: FragmentActivity,
        viewModelFactory: ViewModelFactory
    ): AddMultiDayVideoTrainingUseCase =
        holder(activity, viewModelFactory).addMultiDayVideoTrainingUseCase

    @MainScope
    @JvmStatic
    @Provides
    fun trainingSelectedGrouping(
        activity: FragmentActivity,
        viewModelFactory: ViewModelFactory
    ): TrainingSelectedGrouping =
        holder(activity, viewModelFactory).trainingSelectedGrouping

    /**
     * ViewModelProvider returns the TrainingsResourcesHolder already stored in the activity's
     * ViewModelStore, or asks viewModelFactory to create one and stores it. The first provider
     * called therefore creates the holder, and every later one, in this or a recreated component,
     * reuses it. The factory must be able to build TrainingsResourcesHolder, and the activity must
     * already be attached to its Application, or get throws.
     */
    private fun holder(activity: FragmentActivity, viewModelFactory: ViewModelFactory): TrainingsResourcesHolder =
        ViewModelProvider(activity, viewModelFactory).get(TrainingsResourcesHolder::class.java)
}
