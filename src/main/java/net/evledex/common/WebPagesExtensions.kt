/*
 * Opens the tenant's privacy policy and terms pages in a Custom Tab. Each show function picks a
 * string resource by BuildConfig.TENANT, reads the URL from the activity's resources and passes it
 * to showUrl, which parses it and launches the tab.
 */
package net.evledex.common

import android.app.Activity
import android.content.Context
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

import net.evledex.BuildConfig
import net.evledex.R

fun showPrivacyPolicy(activity: Activity) {
    activity.showUrl(activity.getString(privacyPolicyUrlResId()))
}

/**
 * Unlike the signup text lookups, an unlisted tenant, including EVLEDEX, falls back to the default
 * URL here instead of throwing.
 */
fun privacyPolicyUrlResId() = when (BuildConfig.TENANT) {
    "MULTISPORT" -> R.string.signIn_multisportPrivacyPolicyUrl
    "FITLOVERS" -> R.string.fitlovers_signUp_privacyPolicyUrl
    "SHAPEUP" -> R.string.shapeUp_signUp_privacyPolicyUrl
    "EATRUNLIVE" -> R.string.eatRunLive_signUp_privacyPolicyUrl
    "ROBERRYCFIT" -> R.string.roberrycFit_signUp_privacyPolicyUrl
    "ELLEVATE" -> R.string.ellevate_signUp_privacyPolicyUrl
    else -> R.string.signUp_privacyPolicyUrl
}

fun showTermsAndConditions(activity: Activity) {
    activity.showUrl(activity.getString(termsAndConditionsUrlResId()))
}

/**
 * Same tenant mapping as privacyPolicyUrlResId: EVLEDEX and any unlisted tenant get the default
 * regulations URL.
 */
fun termsAndConditionsUrlResId() = when (BuildConfig.TENANT) {
    "MULTISPORT" -> R.string.signIn_multisportServiceRegulationsUrl
    "FITLOVERS" -> R.string.fitlovers_signUp_evledexServiceRegulationsUrl
    "SHAPEUP" -> R.string.shapeUp_signUp_evledexServiceRegulationsUrl
    "EATRUNLIVE" -> R.string.eatRunLive_signUp_serviceRegulationsUrl
    "ROBERRYCFIT" -> R.string.roberrycFit_signUp_serviceRegulationsUrl
    "ELLEVATE" -> R.string.ellevate_signUp_serviceRegulationsUrl
    else -> R.string.signUp_evledexServiceRegulationsUrl
}

/**
 * The Activity overload is the more specific one, so calls on an Activity resolve here. Uri.parse
 * does not validate its input, so a malformed string is passed to the tab unchanged.
 */
fun Activity.showUrl(url: String) = CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(url))
fun Context.showUrl(url: String) = CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(url))
