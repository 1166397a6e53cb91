/*
 * A closable handler with one method that takes a flag, a NodeFactory and a continuation.
 */
package unnamed;

public interface OperationHandler extends AutoCloseable {
    Object handle(boolean z, NodeFactory nodeFactory, BaseContinuation continuationImplClass);
}
