/*
 * Maps the build's BuildConfig.TENANT to that tenant's signup consent and data-administrator
 * string resources. Each function checks the same seven tenant names, with MULTISPORT using the
 * benefit_ keys. For any other value it calls error, which throws IllegalStateException, so a
 * build with an unlisted tenant fails on the first lookup instead of showing another tenant's
 * text.
 */
package net.evledex.common

import net.evledex.BuildConfig
import net.evledex.R

// per-tenant strings

fun acceptProcessDataResId() = when(BuildConfig.TENANT) {
    "EVLEDEX" -> R.string.evledex_signup_acceptProcessData
    "MULTISPORT" -> R.string.benefit_signup_acceptProcessData
    "FITLOVERS" -> R.string.fitlovers_signup_acceptProcessData
    "SHAPEUP" -> R.string.shapeup_signup_acceptProcessData
    "EATRUNLIVE" -> R.string.eatrunlive_signup_acceptProcessData
    "ROBERRYCFIT" -> R.string.roberrycfit_signup_acceptProcessData
    "ELLEVATE" -> R.string.ellevate_signup_acceptProcessData
    else -> error("Unknown BuildConfig.TENANT")
}

/**
 * Text for the push-notification consent at signup.
 */
fun acceptPushResId() = when(BuildConfig.TENANT) {
    "EVLEDEX" -> R.string.evledex_signup_acceptPush
    "MULTISPORT" -> R.string.benefit_signup_acceptPush
    "FITLOVERS" -> R.string.fitlovers_signup_acceptPush
    "SHAPEUP" -> R.string.shapeup_signup_acceptPush
    "EATRUNLIVE" -> R.string.eatrunlive_signup_acceptPush
    "ROBERRYCFIT" -> R.string.roberrycfit_signup_acceptPush
    "ELLEVATE" -> R.string.ellevate_signup_acceptPush
    else -> error("Unknown BuildConfig.TENANT")
}

/**
 * A new tenant must be added here and in both functions above, or these lookups throw.
 */
fun dataAdministratorResId() = when(BuildConfig.TENANT) {
    "EVLEDEX" -> R.string.evledex_signup_dataAdministrator
    "MULTISPORT" -> R.string.benefit_signup_dataAdministrator
    "FITLOVERS" -> R.string.fitlovers_signup_dataAdministrator
    "SHAPEUP" -> R.string.shapeup_signup_dataAdministrator
    "EATRUNLIVE" -> R.string.eatrunlive_signup_dataAdministrator
    "ROBERRYCFIT" -> R.string.roberrycfit_signup_dataAdministrator
    "ELLEVATE" -> R.string.ellevate_signup_dataAdministrator
    else -> error("Unknown BuildConfig.TENANT")
}
