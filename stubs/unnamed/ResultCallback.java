// Stand-in for androidx.activity.result.ActivityResultCallback. It is a class, not an interface,
// because a library fragment (SessionTaskHandler.kt) also creates it, as a play-services callback
// (that role: declarations only).
package unnamed;

public class ResultCallback {
    public final CallbackTarget target;
    public final TaskSource source;

    public ResultCallback() {
        this.target = null;
        this.source = null;
    }

    public ResultCallback(CallbackTarget target, TaskSource source) {
        this.target = target;
        this.source = source;
    }

    /** Receives the parsed result of a launch. */
    public void onResult(Object result) {
    }
}
