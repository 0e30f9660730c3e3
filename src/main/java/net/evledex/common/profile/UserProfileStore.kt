/*
 * An empty class that Dagger can create through its @Inject no-argument constructor.
 */
package net.evledex.common.profile

import javax.inject.Inject

class UserProfileStore @Inject constructor()
