/*
 * Resolves binding classes by reflection instead of a generated table. getDataBinder turns a
 * layout id into its resource name, and implOf turns that name into a cached BindingImpl
 * constructor. getLayoutId does the reverse, starting from a root tag. Both paths share the cache,
 * which is locked on itself.
 */
package net.evledex

import android.view.View
import androidx.databinding.*
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

/** Finds net.evledex.databinding.<CamelName>BindingImpl(DataBindingComponent, View) by layout name; root tag "layout/<name>_0". */
class DataBinderMapperImpl : DataBinderMapper() {
    /**
     * A null value marks a layout that has no binding class, so that failed lookup is not
     * repeated.
     */
    private val cache = HashMap<String, Constructor<*>?>()

    private fun implOf(layout: String): Constructor<*>? = synchronized(cache) {
        if (layout !in cache) cache[layout] = runCatching {
            // Each underscore-separated part gets a capital first letter, so "meal_item" becomes
            // net.evledex.databinding.MealItemBindingImpl.
            Class.forName("net.evledex.databinding." + layout.split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) } + "BindingImpl")
                .getConstructor(DataBindingComponent::class.java, View::class.java)
        }.getOrNull()
        cache[layout]
    }

    override fun getDataBinder(c: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? {
        val res = view.resources
        // This is null for an unknown id, because the exception is caught, and for the id of a
        // non-layout resource.
        val name = runCatching { res.getResourceEntryName(layoutId).takeIf { res.getResourceTypeName(layoutId) == "layout" } }.getOrNull()
        val ctor = name?.let(::implOf) ?: return null
        require(view.tag == "layout/${name}_0") { "The tag for $name is invalid. Received: ${view.tag}" }
        return try {
            ctor.newInstance(c, view) as ViewDataBinding
        } catch (e: InvocationTargetException) {
            // Passes on the constructor's own exception instead of the reflection wrapper around
            // it.
            throw e.cause ?: e
        }
    }

    // merge/include roots are not used by this app's layouts
    override fun getDataBinder(c: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int {
        // For example, "layout/meal_item_0" keeps "meal_item" by dropping 7 leading and 2 trailing
        // characters. A tag of any other shape gives 0.
        val name = tag?.takeIf { it.startsWith("layout/") && it.endsWith("_0") }?.run { substring(7, length - 2) } ?: return 0
        if (implOf(name) == null) return 0
        return runCatching { R.layout::class.java.getField(name).getInt(null) }.getOrDefault(0)
    }

    override fun convertBrIdToString(localId: Int): String? = BR::class.java.fields.firstOrNull { it.getInt(null) == localId }?.name

    override fun collectDependencies(): List<DataBinderMapper> = listOf(
        androidx.databinding.library.baseAdapters.DataBinderMapperImpl(),
        me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl(),
        me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl(),
        net.evledex.subscriptions.DataBinderMapperImpl(),
    )
}
