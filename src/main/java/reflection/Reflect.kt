@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package reflection

import kotlin.reflect.KFunction
import kotlin.reflect.jvm.internal.EmptyContainerForLocal
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.deserializeToDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmProtoBufUtil

/**
 * Builds a reflection view of this function from the [Metadata] of its class, or returns null
 * when the metadata is missing or cannot be deserialized.
 */
fun <R> Function<R>.reflectOrNull(): KFunction<R>? {
    // Lambdas without Metadata, or with an empty data1, give null.
    val annot = this.javaClass.getAnnotation(Metadata::class.java) ?: return null
    val stringData = annot.data1.takeIf { it.isNotEmpty() } ?: return null

    val functionData = JvmProtoBufUtil.readFunctionDataFrom(stringData, annot.data2)
    val nameResolver = functionData.first
    val proto = functionData.second
    // Bit 8 of the extraInt flags is passed on next to the metadataVersion.
    val packageLocalVersion = with(annot) { MetadataVersion(metadataVersion, extraInt and 8 != 0) }

    val typeTable = proto.typeTable
    val descriptor = deserializeToDescriptor(
        this.javaClass, proto, nameResolver, TypeTable(typeTable), packageLocalVersion
    ) { proto -> loadFunction(proto) } ?: return null
    @Suppress("UNCHECKED_CAST")
    return KFunctionImpl(EmptyContainerForLocal, descriptor) as KFunction<R>
}
