/*
 * Holds the diet builder's state in a singleton BehaviorSubject, which stays empty until init
 * seeds it from a profile. UserBuilderResource is an injectable singleton with no members.
 */
package net.evledex.new_registration.data

import io.reactivex.subjects.BehaviorSubject
import javax.inject.*
import net.evledex.api.user.UserProfileDto
import net.evledex.core.config.MetricSystem

/** Diet-builder state; [init] starts it from the user's profile. */
@Singleton
class DietBuilderResource @Inject constructor() {
    data class State(val weightKg: Double, val metricSystem: MetricSystem)

    val state: BehaviorSubject<State> = BehaviorSubject.create()

    /**
     * A profile without a unit system starts as metric, and its weight is taken as it is.
     */
    fun init(userProfile: UserProfileDto) = state.onNext(State(userProfile.weight, userProfile.metricSystem ?: MetricSystem.METRIC))
}

@Singleton
class UserBuilderResource @Inject constructor()
