/*
 * Declares an injectable class with an empty constructor and no members.
 */
package net.evledex.main.ui.user.settings.mydata

import javax.inject.Inject

class DeleteAccountUseCase @Inject constructor()
