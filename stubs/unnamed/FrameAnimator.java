// Declarations only: stands for dynamicanimation's AnimationHandler.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrameAnimator {
    public Holder callbackHolder;
    public final ArrayList<Animation> callbacks = new ArrayList<>();
    public final HashMap<Animation, Long> delayedStartTimes = new HashMap<>();
    public boolean listDirty;
    public float durationScale;
    public Holder scaleListenerHolder;
    public Holder choreographerHolder;
    public Object frameRunnable;

    /**
     * Throws here, whereas AnimationHandler.getInstance returns the per-thread instance and
     * creates it on first use.
     */
    public static FrameAnimator getInstance() {
        throw new UnsupportedOperationException();
    }

    public static final class Holder {
        public Object primary;
    }

    public static final class Animation {
        public long lastFrameTime;
        public float value;
        public float velocity;
        public float pendingPosition;
        public boolean endRequested;
        public boolean running;
        public Spring spring;
        public List<Object> endListeners;

        public void applyValue(float value) {
            throw new UnsupportedOperationException();
        }
    }

    public static final class Spring {
        public double finalPosition;
        public double velocityThreshold;
        public double valueThreshold;

        public SpringResult update(double value, double velocity, long dt) {
            throw new UnsupportedOperationException();
        }
    }
}
