/*
 * Gson shape of the profile that getUser and updateUser both return, with name, email and image
 * nested in PersonalData.
 */
package net.evledex.api.user

import net.evledex.core.config.MetricSystem

data class UserProfileDto(
    val id: Int?,
    val externalUserId: String?,
    val personalData: PersonalData,
    val weight: Double,
    val metricSystem: MetricSystem?,
    val isSubscriptionActive: Boolean,
)

data class PersonalData(val image: String?, val firstName: String?, val email: String?)
