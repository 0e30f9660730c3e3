package net.evledex.main.ui.user.data

import javax.inject.Inject
import javax.inject.Singleton
import net.evledex.api.PrivateApi
import net.evledex.core.SchedulersFacade
import net.evledex.core.persistence.ExternalUserIdProvider

/** The logged-in user's profile; its backend id keys the user's local video records. */
@Singleton
class UserProfileRepo @Inject constructor(
    private val externalUserIdProvider: ExternalUserIdProvider,
    private val privateApi: PrivateApi,
    private val schedulers: SchedulersFacade
) {
    fun userProfile() = externalUserIdProvider.externalUserId().flatMap { privateApi.getUser(it) }.subscribeOn(schedulers.subscribeOn)

    fun internalUserId() = userProfile().map { it.id!! }
}
