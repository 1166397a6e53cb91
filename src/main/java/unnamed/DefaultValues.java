/*
 * Holds one shared TypedDefault built with ValueType.STRING for both type arguments.
 */
package unnamed;

public abstract class DefaultValues {
  public static final TypedDefault DEFAULT_STRING_VALUE =
          new TypedDefault(ValueType.STRING, ValueType.STRING, "");

}
