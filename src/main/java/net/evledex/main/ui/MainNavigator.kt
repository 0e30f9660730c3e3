/*
 * Declares an empty injectable class that Dagger can construct without a module.
 */
package net.evledex.main.ui

import javax.inject.Inject

class MainNavigator @Inject constructor()
