/*
 * Opens a session by long id and writes one by id.
 */
package unnamed;

public interface SessionRecorder {

    void write(long id, wf cont);

    SessionHandle open(long id, SessionOptions options, ContextChain continuation);
}
