/*
 * Represents a script function that keeps the scope it was defined in. The constructor turns each
 * parameter value into a name with asString and copies the body list, and invoke binds the
 * arguments in a child of that kept scope and evaluates the body there. Arguments are evaluated in
 * the caller's scope by the caller's evaluator, while the body uses the evaluator of the new child
 * scope. copy duplicates the name and body lists but shares the kept scope and the list elements.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class LambdaFunction extends NamedFunction {
    public final ArrayList paramNames;
    public final ScriptScope scope;
    public final ArrayList bodyExpressions;

    public LambdaFunction(String str, ArrayList arrayList, List list, ScriptScope scriptScope) {
        super(str);
        this.paramNames = new ArrayList();
        this.scope = scriptScope;
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            ScriptValue scriptValue = (ScriptValue) arrayList.get(i);
            i++;
            this.paramNames.add(scriptValue.asString());
        }
        this.bodyExpressions = new ArrayList(list);
    }

    @Override
    public final ScriptValue invoke(ScriptScope scriptScope, List list) {
        ScriptScope v = this.scope.createChild();
        ExpressionEvaluator expressionEvaluator = (ExpressionEvaluator) v.evaluator;
        UndefinedValue undefined = ScriptValue.UNDEFINED;
        ArrayList list2 = this.paramNames;
        // Extra arguments are ignored and missing ones are bound to UNDEFINED, e.g. parameters (a,
        // b) called with one argument set b to UNDEFINED.
        for (int i2 = 0; i2 < list2.size(); i2++) {
            if (i2 < list.size()) {
                String str = (String) list2.get(i2);
                ScriptValue scriptValue = (ScriptValue) list.get(i2);
                v.setVariable(str, ((ExpressionEvaluator) scriptScope.evaluator).evaluate(scriptScope, scriptValue));
            } else {
                v.setVariable((String) list2.get(i2), undefined);
            }
        }
        ArrayList body = this.bodyExpressions;
        int size = body.size();
        int i = 0;
        while (i < size) {
            ScriptValue scriptValue2 = (ScriptValue) body.get(i);
            i++;
            ScriptValue result = expressionEvaluator.evaluate(v, scriptValue2);
            // A break signal makes the expression run once more.
            if (result instanceof BreakSignal) {
                // Only one re-run happens; a second BreakSignal is not a ReturnValue, so the loop
                // moves on to the next expression.
                result = expressionEvaluator.evaluate(v, scriptValue2);
            }
            // The first ReturnValue ends the call and is unwrapped; if no expression produces one,
            // the call yields UNDEFINED.
            if (result instanceof ReturnValue) {
                return ((ReturnValue) result).value;
            }
        }
        return undefined;
    }

    @Override
    public final ScriptValue copy() {
        return new LambdaFunction(this);
    }

    public LambdaFunction(LambdaFunction lambdaFunction) {
        super(lambdaFunction.name);
        this.paramNames = new ArrayList(lambdaFunction.paramNames.size());
        this.paramNames.addAll(lambdaFunction.paramNames);
        this.bodyExpressions = new ArrayList(lambdaFunction.bodyExpressions.size());
        this.bodyExpressions.addAll(lambdaFunction.bodyExpressions);
        this.scope = lambdaFunction.scope;
    }
}
