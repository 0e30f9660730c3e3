/*
 * Rounds to the nearest Int with halves going up, so 72.5 gives 73 and 72.4 gives 72; NaN throws.
 */
package net.evledex.base.rules

import kotlin.math.roundToInt

fun toWeightToKGValue(weight: Double) = weight.roundToInt()
