/*
 * Binds the user profile's exclusions, diet summary and details, weight measurements with their
 * add and delete use cases, diet statistics date range and navigator for Dagger, reading each from
 * one UserProfileResourceHolder. The holder is obtained through ViewModelProvider on the activity,
 * so every provider here draws from the same holder instance while the activity's ViewModelStore
 * lives. As a result these objects survive configuration changes even when the component is
 * rebuilt.
 */
package net.evledex.main.di

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import dagger.Module
import dagger.Provides
import net.evledex.core.di.ViewModelFactory
import net.evledex.main.ui.user.UserProfileNavigatorImpl
import net.evledex.main.ui.user.data.ExclusionsResource
import net.evledex.main.ui.user.dietstats.DietStatsDateRange
import net.evledex.main.ui.user.dietsummary.DietDetailsResource
import net.evledex.main.ui.user.dietsummary.DietSummaryResource
import net.evledex.main.ui.user.weightmeasurements.WeightMeasurementsResource
import net.evledex.main.ui.user.weightmeasurements.actions.AddWeightMeasurementUseCase
import net.evledex.main.ui.user.weightmeasurements.actions.DeleteWeightMeasurementUseCase

@Module
object UserProfileModule {

    @MainScope
    @JvmStatic
    @Provides
    fun exclusionsResource(activity: FragmentActivity, viewModelFactory: ViewModelFactory): ExclusionsResource =
        holder(activity, viewModelFactory).exclusionsResource

    @MainScope
    @JvmStatic
    @Provides
    fun dietSummaryResource(activity: FragmentActivity, viewModelFactory: ViewModelFactory): DietSummaryResource =
        holder(activity, viewModelFactory).dietSummaryResource

    @MainScope
    @JvmStatic
    @Provides
    fun weightMeasurementsResource(activity: FragmentActivity, viewModelFactory: ViewModelFactory): WeightMeasurementsResource =
        holder(activity, viewModelFactory).weightMeasurementsResource

    @MainScope
    @JvmStatic
    @Provides
    fun userProfileNavigator(activity: FragmentActivity, viewModelFactory: ViewModelFactory): UserProfileNavigatorImpl =
        holder(activity, viewModelFactory).userProfileNavigator

    /**
     * The add and delete use cases come from the same holder instance as
     * weightMeasurementsResource, so all three share one activity-scoped owner.
     */
    @MainScope
    @JvmStatic
    @Provides
    fun addWeightMeasurementUseCase(activity: FragmentActivity, viewModelFactory: ViewModelFactory): AddWeightMeasurementUseCase =
        holder(activity, viewModelFactory).addWeightMeasurementUseCase

    @MainScope
    @JvmStatic
    @Provides
    fun deleteWeightMeasurementUseCase(activity: FragmentActivity, viewModelFactory: ViewModelFactory): DeleteWeightMeasurementUseCase =
        holder(activity, viewModelFactory).deleteWeightMeasurementUseCase

    @MainScope
    @JvmStatic
    @Provides
    fun dietStatsDateRange(activity: FragmentActivity, viewModelFactory: ViewModelFactory): DietStatsDateRange =
        holder(activity, viewModelFactory).dietStatsDateRange

    @MainScope
    @JvmStatic
    @Provides
    fun dietDetailsResource(activity: FragmentActivity, viewModelFactory: ViewModelFactory): DietDetailsResource =
        holder(activity, viewModelFactory).dietDetailsResource

    private fun holder(activity: FragmentActivity, viewModelFactory: ViewModelFactory): UserProfileResourceHolder =
        ViewModelProvider(activity, viewModelFactory).get(UserProfileResourceHolder::class.java)
}
