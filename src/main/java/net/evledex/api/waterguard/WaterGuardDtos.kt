package net.evledex.api.waterguard

import net.evledex.api.shoppinglist.Amount

// Water amounts and capacities in ml
data class WaterGuardCurrentConsumption(val consumed: Amount)

data class WaterGuardDayDto(val requirement: Amount, val consumption: WaterGuardCurrentConsumption?)

data class WaterGuardSettingsDto(val glassCapacity: Int, val bottleCapacity: Int, val showInPlan: Boolean)

// null fields stay as they are
data class WaterGuardSettingsUpdate(val glassCapacity: Int? = null, val bottleCapacity: Int? = null, val showInPlan: Boolean? = null)

data class WaterGuardDrinkRequest(val type: String)
