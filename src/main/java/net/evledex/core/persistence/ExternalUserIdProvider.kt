/*
 * Exposes AuthStore's login state; externalUserId reads the id on each subscription and fails with
 * an error when none is stored.
 */
package net.evledex.core.persistence

import io.reactivex.Single
import javax.inject.Inject
import net.evledex.core.auth.AuthStore

class ExternalUserIdProvider @Inject constructor(private val authStore: AuthStore) {
    fun isLoggedIn() = authStore.isLoggedIn

    fun externalUserId(): Single<String> = Single.fromCallable { authStore.externalUserId ?: error("no user is logged in") }
}
