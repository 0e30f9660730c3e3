/*
 * Holds app-wide registration data: the benefit-pass vendor list loaded from the public API, the
 * vendor the user picked, and a step to run once a user is logged in.
 */
package net.evledex.registration.data

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.*
import net.evledex.api.registration.PublicApi
import net.evledex.api.user.UserProfileDto
import net.evledex.core.*
import net.evledex.new_registration.data.DietBuilderResource

/** A benefit-pass vendor; [code] is its members' sign-in realm. */
data class PassVendor(val id: Int, val code: String, val name: String)

@Singleton
class PassVendorsRepository @Inject constructor(publicApi: PublicApi, schedulers: SchedulersFacade) {
    /**
     * This is a BehaviorSubject, so a subscriber that arrives late still gets the vendor picked
     * last.
     */
    val selectedVendor: BehaviorSubject<PassVendor> = BehaviorSubject.create()
    private val retry = BehaviorSubject.createDefault(true)

    // app-long singleton: never disposed
    val items = setupResourceStream(retry, retry, schedulers, CompositeDisposable()) { publicApi.getPassVendors() }

    fun retryIfFailed() {
        (items.value as? Resource.Failure)?.retry?.invoke()
    }
}

class ThingsToDoWhenUserIsLoggedIn @Inject constructor(private val dietBuilderResource: DietBuilderResource) {
    fun doThem(user: UserProfileDto) = dietBuilderResource.init(user)
}
