package net.evledex.registration.ui.auth.evledex.signup

import com.auth0.android.result.UserProfile

/** The backend's user key: the sign-in service's subject. */
fun UserProfile.getExternalUserId() = getId()!!
