/*
 * Immutable record of how a Java type is being used. Each with-method returns a changed copy, so
 * recursive callers pass fresh instances down instead of sharing mutable state.
 */
package javatypes

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.TypeUsage

data class JavaTypeAttributes(
    val howThisTypeIsUsed: TypeUsage,
    val flexibility: JavaTypeFlexibility = JavaTypeFlexibility.INFLEXIBLE,
    val isForAnnotationParameter: Boolean = false,
    val visitedTypeParameters: Set<TypeParameterDescriptor>? = null
) {
    fun withFlexibility(flexibility: JavaTypeFlexibility): JavaTypeAttributes =
        copy(flexibility = flexibility)

    fun withTypeParameter(typeParameter: TypeParameterDescriptor): JavaTypeAttributes {
        // A null set counts as empty, so the first visited parameter gives a one-element set.
        val newSet = (visitedTypeParameters?.plus(typeParameter) ?: setOf(typeParameter))
        return copy(visitedTypeParameters = newSet)
    }
}
