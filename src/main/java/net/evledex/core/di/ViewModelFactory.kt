/*
 * Builds view models from a Dagger map keyed with ViewModelKey, and declares a contract for
 * storing and restoring screen state in a Bundle.
 */
package net.evledex.core.di

import android.os.Bundle
import androidx.lifecycle.*
import dagger.MapKey
import javax.inject.*
import kotlin.reflect.KClass

class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {
    /**
     * A class with no binding in the map throws IllegalArgumentException; otherwise the instance
     * comes from its Provider.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        creators[modelClass]?.get() as T? ?: throw IllegalArgumentException("unknown view model $modelClass")
}

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@MapKey
annotation class ViewModelKey(val value: KClass<out ViewModel>)

interface HasState {
    fun store(bundle: Bundle)
    fun restore(bundle: Bundle)
}
