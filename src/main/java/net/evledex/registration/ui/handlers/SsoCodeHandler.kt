/*
 * Holds an app-wide LiveData slot for a nullable code string, which starts with no value.
 */
package net.evledex.registration.ui.handlers

import androidx.lifecycle.MutableLiveData
import javax.inject.*

@Singleton
class SsoCodeHandler @Inject constructor() {
    val code = MutableLiveData<String?>()
}
