package net.evledex.core.ui.units

import net.evledex.R
import net.evledex.core.ui.ResourceProvider

fun getG(resources: ResourceProvider) = resources.getString(R.string.core_unitG)

fun ResourceProvider.getKcal() = getString(R.string.core_unitKcal)

/** Minutes suffix right after a number, e.g. "30m". */
fun ResourceProvider.getM() = getString(R.string.core_unitM)

fun ResourceProvider.getMin() = getString(R.string.core_unitMin)
