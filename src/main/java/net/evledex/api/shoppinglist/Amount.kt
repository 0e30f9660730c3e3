/*
 * Wraps a backend number that may be null; the diet, shopping list and water DTOs share it.
 */
package net.evledex.api.shoppinglist

data class Amount(val value: Double?)
