/*
 * Single-method callback interface whose implementations receive an AppSupportUtils object as the
 * event.
 */
package unnamed;

public interface EventCallback {
    void onEvent(AppSupportUtils eventObject);
}
