/*
 * Records what the app reports, in memory and in the Timber log: user properties by name, thrown
 * exceptions and subscribe events. Each recorder is a singleton, so every injection point shares
 * one map or list.
 */
package net.evledex.core.analytics

import javax.inject.*
import timber.log.Timber

// The analytics SDKs are outside services not in this build: these classes record what the app reports.
abstract class AnalyticsProperty(val name: String, val value: Any)

@Singleton
class Analytics @Inject constructor() {
    val properties = linkedMapOf<String, Any>()

    fun setProperty(property: AnalyticsProperty) {
        // Setting a name again replaces its value but keeps its first position in the linked map.
        properties[property.name] = property.value
        Timber.i("analytics %s=%s", property.name, property.value)
    }

    companion object {
        var currentScreen: String? = null
    }
}

@Singleton
class ExceptionLogger @Inject constructor() {
    val logged = mutableListOf<Throwable>()

    fun log(throwable: Throwable) {
        logged += throwable
        Timber.e(throwable)
    }
}

@Singleton
class FacebookAnalytics @Inject constructor() {
    val events = mutableListOf<String>()

    fun logSubscribe(currencyCode: String, orderId: String, price: Double) {
        events += "subscribe $orderId $price $currencyCode"
        Timber.i(events.last())
    }
}
