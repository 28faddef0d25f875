package injection;

/**
 * Marks a generated members injector for the activity or fragment T. Like FieldInjector, the
 * injectors only have static setters, one for each field of T.
 */
public interface InstanceInjector<T> {
}
