package net.evledex.api.user

import net.evledex.core.config.MetricSystem

// PATCH users/{externalUserId}: only non-null fields change
data class UserProfileUpdate(val firstName: String? = null, val email: String? = null, val metricSystem: MetricSystem? = null)
