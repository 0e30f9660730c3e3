/*
 * Reports user_premium_status: isNotPremium true gives "free", false gives "premium".
 */
package net.evledex.core.analytics.properties

import net.evledex.core.analytics.AnalyticsProperty

class UserPremiumStatusAnalyticsProperty(isNotPremium: Boolean) :
    AnalyticsProperty("user_premium_status", if (isNotPremium) "free" else "premium")
