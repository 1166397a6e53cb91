/*
 * Resolver that reports whether it handles a continuation and resolves values.
 */
package unnamed;

public interface ValueResolver extends ResolverBase {
    Boolean canHandle(StepContinuation continuation);

    Object resolve(ResolveContext context, NodeFactory factory, ResolveOptions options);
}
