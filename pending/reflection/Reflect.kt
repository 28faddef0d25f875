package reflection

/**
 * Builds a reflection view of this function from the [Metadata] of its class, or returns null
 * when the metadata is missing or cannot be deserialized.
 */
fun <R> ni.c_2<R>.reflectOrNull(): ej.g_2<R>? {
    // Lambdas without Metadata, or with an empty d1, give null.
    val annot = this.javaClass.getAnnotation(Metadata::class.java) ?: return null
    val stringData = annot.d1.takeIf { it.isNotEmpty() } ?: return null

    val functionData = lk.g_2.j(stringData, annot.d2)
    val nameResolver = functionData.a()
    val proto = functionData.b()
    // Bit 8 of the xi flags is passed on next to the metadata version mv.
    val packageLocalVersion = with(annot) { lk.e_2(mv, xi and 8 != 0) }

    val typeTable = proto.Z()
    val descriptor = hj.j0_2.f(
        this.javaClass, proto, nameResolver, jk.g_2(typeTable), packageLocalVersion
    ) { container, proto -> container.n(proto) } ?: return null
    @Suppress("UNCHECKED_CAST")
    return hj.k_2(hj.b_2.e, descriptor) as ej.g_2<R>
}
