package com.squareup.moshi;

import com.squareup.moshi.internal.Util;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;

/**
 * Static helpers for inspecting java.lang.reflect.Type values: component, element, raw and
 * supertype lookups, equality, and builders for new types.
 */
public final class v_2 {

    /**
     * Returns the component type of {@code type} when it is either an array or a generic array.
     * This returns null when {@code type} is not an array.
     */
    static Type a(Type type) {
        // Any other Type, and a Class that is not an array, gives null. getComponentType returns
        // null for non-array classes.
        if (type instanceof GenericArrayType) {
            return ((GenericArrayType) type).getGenericComponentType();
        } else if (type instanceof Class<?>) {
            return ((Class<?>) type).getComponentType();
        } else {
            return null;
        }
    }

    /**
     * Returns a new array type whose component type is {@code type}.
     */
    public static GenericArrayType b(Type componentType) {
        return new Util.GenericArrayTypeImpl(componentType);
    }

    /**
     * Returns the element type of {@code collectionType} if it is a parameterized type, otherwise
     * {@code Object.class}.
     */
    public static Type c(Type collectionType, Class<?> contextRawType) {
        Type collectionSupertype = g(collectionType, contextRawType, Collection.class);

        if (collectionSupertype instanceof WildcardType) {
            // A wildcard like "? extends List<String>" is narrowed to its first upper bound. Lower
            // bounds are ignored.
            collectionSupertype = ((WildcardType) collectionSupertype).getUpperBounds()[0];
        }
        if (collectionSupertype instanceof ParameterizedType) {
            // A raw collection such as plain ArrayList is not parameterized, so it falls through
            // to Object.class.
            return ((ParameterizedType) collectionSupertype).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    /** Returns true if {@code a} and {@code b} are equal. */
    public static boolean d(Type a, Type b) {
        if (a == b) return true;

        if (a instanceof Class) {
            if (b instanceof GenericArrayType) {
                // A Class array such as String[].class equals a GenericArrayType whose component
                // is String. A non-array Class has a null component, so this returns false.
                return d(((Class<?>) a).getComponentType(),
                        ((GenericArrayType) b).getGenericComponentType());
            }
            return a.equals(b); // Class already specifies its owner
        }

        if (a instanceof ParameterizedType) {
            if (!(b instanceof ParameterizedType)) return false;

            // Check that the raw types and enclosing types match.
            ParameterizedType pa = (ParameterizedType) a;
            ParameterizedType pb = (ParameterizedType) b;
            // For Util.ParameterizedTypeImpl instances the array in field typeArguments is compared
            // directly instead of calling getActualTypeArguments.
            Type[] aTypeArguments = pa instanceof Util.ParameterizedTypeImpl
                                    ? ((Util.ParameterizedTypeImpl) pa).typeArguments : pa.getActualTypeArguments();
            Type[] bTypeArguments = pb instanceof Util.ParameterizedTypeImpl
                                    ? ((Util.ParameterizedTypeImpl) pb).typeArguments : pb.getActualTypeArguments();
            // Owners are compared recursively, so a null owner matches only a null owner.
            // Arguments are compared with their own equals, not with d.
            return d(pa.getOwnerType(), pb.getOwnerType())
                   && pa.getRawType().equals(pb.getRawType())
                   && Arrays.equals(aTypeArguments, bTypeArguments);
        }

        if (a instanceof GenericArrayType) {
            if (b instanceof Class) {
                return d(((Class<?>) b).getComponentType(),
                        ((GenericArrayType) a).getGenericComponentType());
            }
            if (!(b instanceof GenericArrayType)) return false;
            GenericArrayType ga = (GenericArrayType) a;
            GenericArrayType gb = (GenericArrayType) b;
            return d(ga.getGenericComponentType(), gb.getGenericComponentType());
        }

        if (a instanceof WildcardType) {
            if (!(b instanceof WildcardType)) return false;

            WildcardType wa = (WildcardType) a;
            WildcardType wb = (WildcardType) b;
            return Arrays.equals(wa.getUpperBounds(), wb.getUpperBounds())
                   && Arrays.equals(wa.getLowerBounds(), wb.getLowerBounds());
        }

        if (a instanceof TypeVariable) {
            if (!(b instanceof TypeVariable)) return false;
            TypeVariable<?> va = (TypeVariable<?>) a;
            TypeVariable<?> vb = (TypeVariable<?>) b;
            // The declaring element is compared by identity, so T of one class never equals T of
            // another.
            return va.getGenericDeclaration() == vb.getGenericDeclaration()
                   && va.getName().equals(vb.getName());
        }
        // Also reached when a is null and b is not, and for Type implementations not handled
        // above.
        return false;
    }

    /** Returns the generic superclass of {@code type}, resolved against {@code type}. */
    static Type e(Type type) {
        Class<?> rawType = f(type);
        return Util.resolve(type, rawType, rawType.getGenericSuperclass());
    }

    /** Returns the raw class of {@code type}. */
    public static Class<?> f(Type type) {
        if (type instanceof Class<?>) {
            // type is a normal class.
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            return (Class<?>) parameterizedType.getRawType();
        } else if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            // An empty array is built only to get its class. For example, List<String>[] gives
            // List[].class.
            return Array.newInstance(f(componentType), 0).getClass();
        } else if (type instanceof TypeVariable) {
            // Bounds are ignored, so a type variable always erases to Object here.
            return Object.class;
        } else if (type instanceof WildcardType) {
            // "? super X" reports Object as its upper bound, so it gives Object.class.
            return f(((WildcardType) type).getUpperBounds()[0]);
        } else {
            // Null input is reported in the message rather than failing with a
            // NullPointerException.
            String className = type == null ? "null" : type.getClass().getName();
            throw new IllegalArgumentException("Expected a Class, ParameterizedType, or "
                    + "GenericArrayType, but <" + type + "> is of type " + className);
        }
    }

    /**
     * Returns the supertype {@code toResolve} of {@code rawType}, resolved against
     * {@code context}.
     */
    static Type g(Type context, Class<?> rawType, Class<?> toResolve) {
        // Precondition: rawType must be toResolve or a subtype of it. Otherwise this throws with
        // no message.
        if (!toResolve.isAssignableFrom(rawType)) throw new IllegalArgumentException();
        Type resolved = Util.getGenericSupertype(context, rawType, toResolve);
        return Util.resolve(context, rawType, resolved);
    }

    /** Returns true for the boxed primitive types, {@code String} and {@code Object}. */
    static boolean h(Type type) {
        // Primitive classes such as int.class are not included, only their boxed forms.
        return type == Boolean.class
               || type == Byte.class
               || type == Character.class
               || type == Double.class
               || type == Float.class
               || type == Integer.class
               || type == Long.class
               || type == Short.class
               || type == String.class
               || type == Object.class;
    }

    /** Returns the key and value types of a map type. */
    static Type[] i(Type context, Class<?> contextRawType) {
        // Work around a problem with the declaration of java.util.Properties. That class should extend
        // Hashtable<String, String>, but it's declared to extend Hashtable<Object, Object>.
        if (context == Properties.class) return new Type[] { String.class, String.class };

        // g throws IllegalArgumentException if contextRawType does not implement Map.
        Type mapType = g(context, contextRawType, Map.class);
        if (mapType instanceof ParameterizedType) {
            ParameterizedType mapParameterizedType = (ParameterizedType) mapType;
            return mapParameterizedType.getActualTypeArguments();
        }
        // A raw map gives Object for both key and value.
        return new Type[] { Object.class, Object.class };
    }

    /**
     * Creates a new parameterized type with the specified arguments.
     */
    public static ParameterizedType j(Type rawType, Type... typeArguments) {
        return new Util.ParameterizedTypeImpl(null, rawType, typeArguments);
    }

    /**
     * Returns a wildcard type with {@code bound} as its upper bound.
     */
    public static WildcardType k(Type bound) {
        return new Util.WildcardTypeImpl(new Type[] { bound }, Util.EMPTY_TYPE_ARRAY);
    }

    /**
     * Returns a wildcard type with {@code bound} as its lower bound.
     */
    public static WildcardType l(Type bound) {
        // The upper bound is Object, matching how Java reports "? super X" wildcards.
        return new Util.WildcardTypeImpl(new Type[] { Object.class }, new Type[] { bound });
    }
}
