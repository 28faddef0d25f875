package com.alsazo.remote.util;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * A JsonAdapter.Factory that allows you to do polymorphic serialization and
 * deserialization.
 *
 * <p>When reading, the value that the {@link KeyLocator} finds in the JSON object selects
 * the class to decode into. When writing, the adapter registered for the value's class is used.
 *
 * <p>For an unknown kind, the default factory (see {@link Builder#setDefaultFactoryForUnKnownType})
 * creates the value when one is set. Otherwise a lenient reader or writer yields null and a
 * strict one throws.
 */
public final class GenericPolymorphicJsonAdapterFactory implements JsonAdapter.Factory {

  private final Map<String, Class<?>> kindToClass;
  private final KeyLocator keyLocator;
  private final Function1<String, Object> defaultFactoryForUnKnownType;

  private final Class<?> parent;
  private final boolean lenient;

  public interface KeyLocator {
    /**
     * Finds the kind value in a decoded JSON object.
     * @param values a map of Strings to objects
     * @return the Key used to determine the type of the serialized form.
     */
    String find(Map<String, Object> values) throws Exception;
  }

  GenericPolymorphicJsonAdapterFactory(Builder b) {
    this.kindToClass = b.valueToClass;
    this.parent = b.parent;
    this.keyLocator = b.keyLocator;
    this.defaultFactoryForUnKnownType = b.defaultFactoryForUnKnownType;
    this.lenient = b.lenient;
  }

  /**
   * With a parent, any subtype of it (and the parent itself) is claimed. Without one, only
   * identity with a registered class counts, so parameterized types never match.
   */
  private boolean typeSupported(Type type) {
    if (parent != null) {
      Class<?> rawType = Types.getRawType(type);
      return parent.isAssignableFrom(rawType);
    }

    for (Type supportedType : kindToClass.values()) {
      if (type == supportedType) {
        return true;
      }
    }

    return false;
  }

  @Override
  public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
    // Requests carrying qualifier annotations are left to other factories.
    if (!annotations.isEmpty()) {
      return null;
    }

    if (!typeSupported(type)) {
      return null;
    }

    Map<String, JsonAdapter<?>> adapterNameMap = new LinkedHashMap<>();
    Map<Class<?>, JsonAdapter<?>> adapterClassMap = new LinkedHashMap<>();

    for (Map.Entry<String, Class<?>> entry : kindToClass.entrySet()) {
      // Delegate adapters are looked up once per create call, in registration order.
      JsonAdapter<?> adapter = moshi.nextAdapter(this, entry.getValue(), annotations);
      adapterNameMap.put(entry.getKey(), adapter);
      // Writing picks by class only, so two kinds mapped to the same class cannot be told apart on
      // output.
      adapterClassMap.put(entry.getValue(), adapter);
    }

    JsonAdapter<Object> jsonAdapter = new GenericPolymorphicJsonAdapter(keyLocator, adapterNameMap, adapterClassMap, defaultFactoryForUnKnownType);

    return lenient ? jsonAdapter.lenient() : jsonAdapter;
  }

  public static final class Builder {
    final Class<?> parent;
    Map<String, Class<?>> valueToClass = new LinkedHashMap<>();
    KeyLocator keyLocator;
    Function1<String, Object> defaultFactoryForUnKnownType;

    boolean lenient = false;

    public Builder() {
      this(null);
    }

    public Builder(Class<?> parent) {
      this.parent = parent;
    }

    public GenericPolymorphicJsonAdapterFactory build() {
      // build requires a key locator and at least one kind mapping.
      if (keyLocator == null) {
        throw new IllegalStateException("keyLocator not set!");
      }

      if (valueToClass.isEmpty()) {
        throw new IllegalStateException("No kind -> type mapping registered.");
      }

      return new GenericPolymorphicJsonAdapterFactory(this);
    }

    /**
     * Maps the kind value {@code key} to the class {@code type}.
     */
    public Builder map(String key, Class<?> type) {
      if (key == null) {
        throw new NullPointerException("value == null");
      }
      if (type == null) {
        throw new NullPointerException("toType == null");
      }
      // The inheritance check applies only when a parent was given.
      if (parent != null && !parent.isAssignableFrom(type)) {
        throw new IllegalArgumentException(type + " must inherit from " + parent);
      }
      // Re-mapping an existing key replaces its class but keeps its original position in the
      // LinkedHashMap.
      valueToClass.put(key, type);
      return this;
    }

    public Builder setLenient(boolean lenient) {
      this.lenient = lenient;
      return this;
    }

    /**
     * Set the default factory for unknown keys.
     *
     * Keys are the values in the {@link KeyLocator}
     *
     * @param factory creates a value from an unknown key
     * @return this
     */
    public Builder setDefaultFactoryForUnKnownType(Function1<String, Object> factory) {
      defaultFactoryForUnKnownType = factory;
      return this;
    }

    public Builder setKey(GenericPolymorphicJsonAdapterFactory.KeyLocator keyLocator) {
      if (keyLocator == null) {
        throw new NullPointerException("keyLocator == null");
      }
      this.keyLocator = keyLocator;
      return this;
    }
  }

  /**
   * Reads the whole JSON object, asks the KeyLocator for its kind, and decodes with that kind's
   * adapter. Writing looks up the adapter by the value's exact class.
   */
  private static final class GenericPolymorphicJsonAdapter extends JsonAdapter<Object> {

    private final KeyLocator keyLocator;
    private final Map<String, JsonAdapter<?>> nameToAdapter;
    private final Map<Class<?>, JsonAdapter<?>> classToAdapter;
    private final Function1<String, Object> defaultFactoryForUnKnownType;

    GenericPolymorphicJsonAdapter(KeyLocator keyLocator, Map<String, JsonAdapter<?>> nameToAdapter
        , Map<Class<?>, JsonAdapter<?>> classToAdapter, Function1<String, Object> defaultFactoryForUnKnownType) {
      this.keyLocator = keyLocator;
      this.nameToAdapter = nameToAdapter;
      this.classToAdapter = classToAdapter;
      this.defaultFactoryForUnKnownType = defaultFactoryForUnKnownType;
    }

    private Object nullIfLenient(JsonReader reader, String message) {
      // Throws when reader.isLenient() is false. Otherwise the bad value becomes null.
      if (!reader.isLenient()) {
        throw new JsonDataException(message);
      }
      return null;
    }

    @SuppressWarnings({ "unchecked", "ConstantConditions" })
    @Override
    public Object fromJson(JsonReader reader) throws IOException {
      // The whole value is read first so the kind can sit anywhere in the object. The reader has
      // moved past it even when null is returned.
      Object value = reader.readJsonValue();
      if (!(value instanceof Map)) {
        return nullIfLenient(reader,
            "Expected Map, but found " +
                (value != null ? value.getClass().getSimpleName() : null)
                + " at path " + reader.getPath());
      }

      Map<String, Object> map = (Map<String, Object>) value;
      String name;

      try {
        name = keyLocator.find(map);
      } catch (Exception e) {
        return nullIfLenient(reader,
            "Could not find KIND at path " + reader.getPath());
      }

      // map() rejects null keys, so a null name always takes the unknown-kind path.
      JsonAdapter<?> jsonAdapter = nameToAdapter.get(name);
      if (jsonAdapter == null) {
        if (defaultFactoryForUnKnownType != null) {
          // The default factory gets the name, possibly null. Its result is returned without any
          // parent type check.
          return defaultFactoryForUnKnownType.invoke(name);
        }
        return nullIfLenient(reader, "No adapter registered for " + name + " at path " + reader.getPath());
      }

      // Decodes from the already-read map, not from the reader.
      return jsonAdapter.fromJsonValue(value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
      // A null value is written with writer.nullValue() and needs no registered adapter.
      if (value == null) {
        writer.nullValue();
        return;
      }

      // Exact runtime class lookup. A subclass of a registered class is not found.
      JsonAdapter<Object> jsonAdapter = (JsonAdapter<Object>) classToAdapter.get(value.getClass());

      if (jsonAdapter != null) {
        jsonAdapter.toJson(writer, value);
      } else if (!writer.isLenient()) {
        throw new JsonDataException("No adapter registered for " + value.getClass().getSimpleName());
      } else {
        writer.nullValue();
      }
    }
  }
}
