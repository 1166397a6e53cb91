// Declarations only: stands for the measurement script engine's scope.
package unnamed;

public class ScriptScope {
    public ScriptScope(Object exceptions, Object evaluator, Object handler, Object evaluator2, byte kind) {
    }

}
