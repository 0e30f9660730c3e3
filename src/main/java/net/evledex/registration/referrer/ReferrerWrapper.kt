/*
 * Declares an empty class that Dagger can create through its injected constructor.
 */
package net.evledex.registration.referrer

import javax.inject.Inject

class ReferrerWrapper @Inject constructor()
