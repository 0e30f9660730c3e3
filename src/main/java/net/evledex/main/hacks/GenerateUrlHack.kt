/*
 * Declares an empty injectable class that Dagger can construct without a module.
 */
package net.evledex.main.hacks

import javax.inject.Inject

class GenerateUrlHack @Inject constructor()
