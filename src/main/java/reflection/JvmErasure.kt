@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package reflection

import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

/**
 * Returns the JVM erasure of [classifier]: the class itself, or for a type parameter the erasure of
 * its first upper bound that is a class (falling back to its first bound, then to [Any]).
 */
fun jvmErasure(classifier: KClassifier): kotlin.reflect.KClass<*> {
    if (classifier is kotlin.reflect.KClass<*>) {
        return classifier
    }
    if (classifier !is KTypeParameter) {
        throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $classifier")
    }
    val upperBounds = classifier.upperBounds
    // A bound that is a class wins over interface and annotation bounds. For T : Comparable<T>,
    // Number the result is Number.
    val commonSuperClass = upperBounds
        .firstOrNull {
            val descriptor = (it as KTypeImpl).type.constructor.declarationDescriptor
            if (descriptor is kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor) {
                val kind = descriptor.kind
                kind != ClassKind.INTERFACE && kind != ClassKind.ANNOTATION_CLASS
            } else {
                false
            }
        }
        ?: upperBounds.firstOrNull()
    // With no bounds at all, the result is Any.
    return commonSuperClass?.let { jvmErasure(it) } ?: Any::class
}

fun jvmErasure(type: KType): kotlin.reflect.KClass<*> {
    // A type whose classifier is null cannot be erased and throws.
    type.classifier?.let { return jvmErasure(it) }
    throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $type")
}
