/*
 * Handles two kinds of delayed message for a ServiceConnectionSupervisor, each under the lock on
 * the supervisor's connections map so lookups and removals share one lock. Message 0 drops a
 * connection that has no clients left, unbinding it first if it is still bound. Message 1 fires
 * when a connection has waited too long for its callback and forces a disconnect. Both carry the
 * connection's ConnectionKey in obj, and unbinding cancels any queued message 1 for that key.
 */
package unnamed;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class ConnectionTimeoutHandler implements Handler.Callback {
    public final ServiceConnectionSupervisor supervisor;

    public ConnectionTimeoutHandler(ServiceConnectionSupervisor supervisor) {
        this.supervisor = supervisor;
    }

    @Override
    public final boolean handleMessage(Message message) {
        int what = message.what;
        ServiceConnectionSupervisor owner = this.supervisor;
        switch (what) {
            case 0:
                synchronized (owner.connections) {
                    ConnectionKey key = (ConnectionKey) message.obj;
                    NoTrackConnection connection = (NoTrackConnection) owner.connections.get(key);
                    // Only idle entries are dropped; a connection that has clients again by the
                    // time this message runs stays in the map untouched.
                    if (connection != null && connection.clients.isEmpty()) {
                        if (connection.bound) {
                            ConnectionKey connectionKey = connection.key;
                            ServiceConnectionSupervisor connectionOwner = connection.supervisor;
                            // Cancel the pending timeout for this key first, so no message 1 for
                            // it stays queued after the unbind.
                            connectionOwner.handler.removeMessages(1, connectionKey);
                            connectionOwner.tracker.unbindService(connectionOwner.context, connection);
                            connection.bound = false;
                            // State 2 marks it unbound; the timeout branch acts only on state 3.
                            connection.state = 2;
                        }
                        // Removed from the map even when it was never bound.
                        owner.connections.remove(key);
                    }
                }
                return true;
            case 1:
                synchronized (owner.connections) {
                    ConnectionKey timedOutKey = (ConnectionKey) message.obj;
                    NoTrackConnection timedOutConnection = (NoTrackConnection) owner.connections.get(timedOutKey);
                    if (timedOutConnection != null) {
                        // Any state other than 3 leaves the connection untouched and the message
                        // is simply consumed.
                        if (timedOutConnection.state == 3) {
                            String valueOf = String.valueOf(timedOutKey);
                            int length = valueOf.length();
                            // Capacity is the key text plus 47, the length of the fixed prefix
                            // appended next, so the builder never has to grow.
                            StringBuilder sb = new StringBuilder(length + 47);
                            sb.append("Timeout waiting for ServiceConnection callback ");
                            sb.append(valueOf);
                            // The new Exception is passed only so the log entry carries a stack
                            // trace.
                            Log.e("GmsClientSupervisor", sb.toString(), new Exception());
                            ComponentName componentName = timedOutConnection.componentName;
                            if (componentName == null) {
                                timedOutKey.getClass();
                                componentName = null;
                            }
                            // Without a recorded component name, a placeholder name in a fixed
                            // package is used, so onServiceDisconnected never gets null.
                            if (componentName == null) {
                                timedOutKey.getClass();
                                componentName = new ComponentName("com.google.android.gms", "unknown");
                            }
                            // The timeout is handled as a disconnect of this connection.
                            timedOutConnection.onServiceDisconnected(componentName);
                        }
                    }
                }
                return true;
            // Returning false lets the Handler fall back to its own handleMessage for any other
            // what value.
            default:
                return false;
        }
    }
}
