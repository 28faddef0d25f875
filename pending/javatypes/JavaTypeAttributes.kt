package javatypes

import nj.a1_2
import xj.k_2

data class JavaTypeAttributes(
    val howThisTypeIsUsed: k_2,
    val flexibility: JavaTypeFlexibility = JavaTypeFlexibility.INFLEXIBLE,
    val isForAnnotationParameter: Boolean = false,
    val visitedTypeParameters: Set<a1_2>? = null
) {
    fun withFlexibility(flexibility: JavaTypeFlexibility): JavaTypeAttributes =
        copy(flexibility = flexibility)

    fun withTypeParameter(typeParameter: a1_2): JavaTypeAttributes {
        // Null means nothing visited yet, so a one-element set starts it; the receiver stays
        // unchanged.
        val newSet = (visitedTypeParameters?.plus(typeParameter) ?: setOf(typeParameter))
        return copy(visitedTypeParameters = newSet)
    }
}
