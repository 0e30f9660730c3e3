/*
 * An empty class that Dagger can build through its @Inject constructor.
 */
package net.evledex.dietbuilder.ui

import javax.inject.Inject

class DietBuilderNavigatorImpl @Inject constructor()
