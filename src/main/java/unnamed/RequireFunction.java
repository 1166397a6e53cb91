/*
 * Script function require(path) that returns a module object built by a registered factory. The
 * single argument is evaluated in the calling scope and turned into a string key. Results that are
 * NamedFunction instances are cached in modules, so later requires of that path return the same
 * object.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class RequireFunction extends NamedFunction {
    public final ModuleRegistry registry;
    public final HashMap modules = new HashMap();

    public RequireFunction(ModuleRegistry registryRef) {
        super("require");
        this.registry = registryRef;
    }

    @Override
    public final ScriptValue invoke(ScriptScope scoped, List args) {
        FeatureFlags.checkArgCount("require", 1, args);
        ScriptValue rawArg = (ScriptValue) args.get(0);
        ScriptValue evaluated = ((ExpressionEvaluator) scoped.evaluator).evaluate(scoped, rawArg);
        String requirePath = evaluated.asString();
        if (this.modules.containsKey(requirePath)) {
            ScriptValue existing = (ScriptValue) this.modules.get(requirePath);
            return existing;
        }

        // A path with no registered factory returns UNDEFINED; that value is not a NamedFunction,
        // so nothing is cached.
        ScriptValue created = ScriptValue.UNDEFINED;
        if (this.registry.factories.containsKey(requirePath)) {
            Callable factory = (Callable) this.registry.factories.get(requirePath);
            try {
                created = (ScriptValue) factory.call();
            } catch (Exception error) {
                ErrorReporter.reportError("Failed to create API implementation: ".concat(String.valueOf(requirePath)));
                return null;
            }
        }

        // Only function modules are cached for later requires
        if (created instanceof NamedFunction) {
            NamedFunction label = (NamedFunction) created;
            this.modules.put(requirePath, label);
        }

        return created;
    }
}
