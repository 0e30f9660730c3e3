/*
 * Declares a scope annotation, kept at runtime, for Dagger to use.
 */
package net.evledex.main.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MainScope
