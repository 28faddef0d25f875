package reflection

import ej.e_2
import ej.o_2
import ej.p_2
import hj.a0_2
import hj.w_2
import nj.f_2

/**
 * Returns the JVM erasure of [classifier]: the class itself, or for a type parameter the erasure of
 * its first upper bound that is a class (falling back to its first bound, then to [Any]).
 */
fun jvmErasure(classifier: e_2): ej.d_2<*> {
    if (classifier is ej.d_2<*>) {
        return classifier
    }
    if (classifier !is p_2) {
        throw a0_2("Cannot calculate JVM erasure for type: $classifier")
    }
    val upperBounds = classifier.upperBounds
    // A bound that is a class wins over interface and annotation bounds. For T : Comparable<T>,
    // Number the result is Number.
    val commonSuperClass = upperBounds
        .firstOrNull {
            val descriptor = (it as w_2).i().H0().m()
            if (descriptor is nj.e_2) {
                val kind = descriptor.kind
                kind != f_2.INTERFACE && kind != f_2.ANNOTATION_CLASS
            } else {
                false
            }
        }
        ?: upperBounds.firstOrNull()
    // With no bounds at all, the result is Any.
    return commonSuperClass?.let { jvmErasure(it) } ?: Any::class
}

fun jvmErasure(type: o_2): ej.d_2<*> {
    // A type whose d() is null cannot be erased and throws.
    type.d()?.let { return jvmErasure(it) }
    throw a0_2("Cannot calculate JVM erasure for type: $type")
}
