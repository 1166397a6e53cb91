// Declarations only: stands for the measurement SDK's OnEventListener adapter.
package unnamed;

public class EventListenerAdapter {
    public EventListenerAdapter(Object owner, byte kind) {
    }
}
