// Declarations only: stands for the measurement script engine's evaluator and the Dagger
// provider built around it in ComponentFactory; only library fragments use it.
package unnamed;

public final class ExpressionEvaluator implements Getter {
    public final Object first;
    public final Object second;
    public final byte kind;

    public ExpressionEvaluator(Object first, Object second, byte kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    public ScriptValue evaluate(ScriptScope scope, ScriptValue value) {
        throw new UnsupportedOperationException("script evaluation is not part of this build");
    }

    @Override
    public Object get() {
        throw new UnsupportedOperationException("library provider not part of this build");
    }
}
