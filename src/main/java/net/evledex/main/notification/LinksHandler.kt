/*
 * Declares an empty injectable class that Dagger can construct without a module.
 */
package net.evledex.main.notification

import javax.inject.Inject

class LinksHandler @Inject constructor()
