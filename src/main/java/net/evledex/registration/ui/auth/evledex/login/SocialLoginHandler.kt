/*
 * Declares an empty class that Dagger can create through its injected constructor.
 */
package net.evledex.registration.ui.auth.evledex.login

import javax.inject.Inject

class SocialLoginHandler @Inject constructor()
