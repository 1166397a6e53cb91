// Declarations only: stands for dynamicanimation's FrameCallbackProvider16 choreographer callback.
package unnamed;

import android.view.Choreographer;

public class FrameCallback implements Choreographer.FrameCallback {
    public FrameCallback(Object callback) {
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        throw new UnsupportedOperationException();
    }
}
