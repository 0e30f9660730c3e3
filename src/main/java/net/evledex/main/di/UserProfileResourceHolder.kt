/*
 * Creates the user profile area's resources, navigator, use cases and date range as properties
 * when the ViewModel is built. It takes no dependencies, so every holder starts with fresh
 * members, which last as long as the ViewModelStore keeps the holder.
 */
package net.evledex.main.di

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import net.evledex.main.ui.user.UserProfileNavigatorImpl
import net.evledex.main.ui.user.data.*
import net.evledex.main.ui.user.dietstats.*
import net.evledex.main.ui.user.dietsummary.*
import net.evledex.main.ui.user.weightmeasurements.*
import net.evledex.main.ui.user.weightmeasurements.actions.*

class UserProfileResourceHolder @Inject constructor() : ViewModel() {
    val exclusionsResource = ExclusionsResource()
    val dietSummaryResource = DietSummaryResource()
    val weightMeasurementsResource = WeightMeasurementsResource()
    val userProfileNavigator = UserProfileNavigatorImpl()
    val addWeightMeasurementUseCase = AddWeightMeasurementUseCase()
    val deleteWeightMeasurementUseCase = DeleteWeightMeasurementUseCase()
    val dietStatsDateRange = DietStatsDateRange()
    val dietDetailsResource = DietDetailsResource()
}
