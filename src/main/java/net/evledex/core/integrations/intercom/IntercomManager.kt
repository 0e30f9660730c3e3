package net.evledex.core.integrations.intercom

import javax.inject.Inject
import net.evledex.R
import net.evledex.core.ui.ShowInfoEvent
import net.evledex.main.ui.common.EventBus

/** Support chat: Intercom is an outside service not in this build, so a plain stand-in message says so. */
class IntercomManager @Inject constructor(private val eventBus: EventBus) {
    fun displayMessenger() = eventBus.send(ShowInfoEvent(R.string.core_supportChatMessage))
}
