/*
 * An empty injectable class that Dagger builds through its no-argument constructor.
 */
package net.evledex.common.photos

import javax.inject.Inject

class PhotoResultHandler @Inject constructor()
