// Stand-in for bindingcollectionadapter-ktx (not served by the registry): only the `map` extensions the app calls.
package me.tatarka.bindingcollectionadapter2

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

inline fun <reified E : Any> OnItemBindClass<Any>.map(variableId: Int, layoutRes: Int): OnItemBindClass<Any> = map(E::class.java, variableId, layoutRes)

@Suppress("UNCHECKED_CAST")
inline fun <reified E : Any> OnItemBindClass<Any>.map(noinline onItemBind: (itemBinding: ItemBinding<in E>, position: Int, item: E) -> Unit): OnItemBindClass<Any> =
    map(E::class.java) { itemBinding, position, item -> onItemBind(itemBinding as ItemBinding<in E>, position, item) }
