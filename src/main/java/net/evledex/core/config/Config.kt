/*
 * Static app settings: supported languages, unit systems and build brands.
 */
package net.evledex.core.config

import javax.inject.Inject

class Languages @Inject constructor() {
    /**
     * Case-insensitive: "EN" and "Pl" both count.
     */
    fun isSupported(code: String) = code.lowercase() in setOf("en", "pl")
}

enum class MetricSystem { METRIC, IMPERIAL }

/** Brand of the app build (BuildConfig.TENANT). */
enum class Tenant {
    EVLEDEX, MULTISPORT, FITLOVERS, SHAPEUP, EATRUNLIVE, ROBERRYCFIT, ELLEVATE;

    val asString: String get() = name.lowercase()

    fun isMultiSport() = this == MULTISPORT

    companion object {
        /**
         * " multisport" gives MULTISPORT; an unknown name throws IllegalArgumentException.
         */
        fun from(value: String) = valueOf(value.trim().uppercase())
    }
}
