/*
 * Declares a three-argument combining function on top of FunctionBase.
 */
package unnamed;

public interface TripleFunction extends FunctionBase {
  Object combine(Object left, Object right, Object options);
}
