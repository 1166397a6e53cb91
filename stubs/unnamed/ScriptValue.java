// Declarations only: stands for the measurement script engine's value.
package unnamed;

public class ScriptValue {
}
