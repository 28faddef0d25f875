package injection;

/**
 * Marks a generated members injector for T. The injectors only have static setters, one for each
 * field of T they write, which the component calls itself.
 */
public interface FieldInjector<T> {
}
