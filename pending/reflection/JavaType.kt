package reflection

import ej.o_2
import ej.x_2
import hj.w_2
import java.lang.reflect.Type

fun javaType(kType: o_2): Type {
    // The result of c() is used when it is non-null. Otherwise the type is computed by x_2.f.
    return (kType as w_2).c() ?: x_2.f(kType)
}
