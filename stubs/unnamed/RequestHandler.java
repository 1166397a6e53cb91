// Declarations only: stands for the measurement script engine's request handler.
package unnamed;

public class RequestHandler {
    public RequestHandler(Object appContext, Object syncEvaluator, Object evaluator, Object handler, Object exceptions, Object evaluator2, Object evaluator3) {
    }
}
