@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package reflection

import kotlin.reflect.KType
import kotlin.reflect.javaType
import kotlin.reflect.jvm.internal.KTypeImpl
import java.lang.reflect.Type

@OptIn(ExperimentalStdlibApi::class)
fun javaType(kType: KType): Type {
    // The result of javaType is used when it is non-null. Otherwise the stdlib javaType computes it.
    return (kType as? KTypeImpl)?.javaType ?: (kType as KType).javaType
}
