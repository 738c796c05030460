/*
 * Runtime-retained annotation that attaches a Kotlin class reference to its target.
 */
package at.upstream.core.common

import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
annotation class ClassRef(
    val type: KClass<*>
)
