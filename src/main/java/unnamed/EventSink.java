/*
 * Callback interface that takes typed events with a payload, plus a separate finish signal.
 */
package unnamed;

public interface EventSink {

    public void onEvent(int type, Object message);

    public void onFinish();
}
