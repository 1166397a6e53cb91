/*
 * Callback that receives a LocationUpdate result on each call.
 */
package unnamed;

public interface Listener {
    void onResult(LocationUpdate result);
}
