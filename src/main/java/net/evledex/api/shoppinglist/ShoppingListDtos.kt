package net.evledex.api.shoppinglist

import org.threeten.bp.LocalDate

// amount: grams summed over the range's meals
data class ShoppingListProductDto(val id: String, val name: String, val amount: Amount, val bought: Boolean)

data class ShoppingListBoughtRequest(val from: LocalDate, val to: LocalDate, val productId: String, val bought: Boolean)
