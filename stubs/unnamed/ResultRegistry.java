// Stand-in for androidx.activity.result.ActivityResultRegistry: request codes per key, callbacks
// registered while the owner is started, and results kept until a callback can take them.
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ResultRegistry {
    public final Map<Integer, String> rcToKey = new HashMap<>();
    public final Map<String, Integer> keyToRc = new HashMap<>();
    public final Map<String, CallbackAndContract> keyToCallback = new HashMap<>();
    public final List<String> launchedKeys = new ArrayList<>();
    public final Map<String, Object> parsedPendingResults = new HashMap<>();
    public final Bundle pendingResults = new Bundle();
    private final Map<String, List<Object[]>> keyToLifecycleContainers = new HashMap<>();

    public abstract void onLaunch(int requestCode, ResultContract contract, Object input);

    public final ResultLauncher register(String key, LifecycleOwner owner, ResultContract contract, ResultCallback callback) {
        LifecycleRegistry lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState().isAtLeast(LifecycleState.STARTED)) {
            throw new IllegalStateException("LifecycleOwner " + owner + " is attempting to register while current state is "
                    + lifecycle.getCurrentState() + ". LifecycleOwners must call register before they are STARTED.");
        }
        registerKey(key);
        LifecycleObserverBinding observer = new LifecycleObserverBinding(this, key, callback, contract);
        lifecycle.addObserver(observer);
        List<Object[]> containers = keyToLifecycleContainers.get(key);
        if (containers == null) {
            containers = new ArrayList<>();
            keyToLifecycleContainers.put(key, containers);
        }
        containers.add(new Object[]{lifecycle, observer});
        return new ResultLauncher(this, key, contract);
    }

    private void registerKey(String key) {
        if (keyToRc.get(key) != null) return;
        int requestCode = (Integer) new ValueFactory((byte) 0).create();
        while (rcToKey.containsKey(requestCode)) {
            requestCode = (Integer) new ValueFactory((byte) 0).create();
        }
        rcToKey.put(requestCode, key);
        keyToRc.put(key, requestCode);
    }

    public final void unregister(String key) {
        if (!launchedKeys.contains(key)) {
            Integer requestCode = keyToRc.remove(key);
            if (requestCode != null) rcToKey.remove(requestCode);
        }
        keyToCallback.remove(key);
        // Pending results are dropped silently, while androidx's registry logs a warning for each
        // one it drops.
        parsedPendingResults.remove(key);
        pendingResults.remove(key);
        List<Object[]> containers = keyToLifecycleContainers.remove(key);
        if (containers != null) {
            for (Object[] container : containers) {
                ((LifecycleRegistry) container[0]).removeObserver((StateChangeObserver) container[1]);
            }
        }
    }

    /**
     * Delivers a raw result for a request code: to its callback when it was launched and a
     * callback is registered, or else keeps it until one is. False when the code is not ours.
     */
    public final boolean checkRecordWork(int requestCode, int resultCode, Intent data) {
        String key = rcToKey.get(requestCode);
        if (key == null) return false;
        CallbackAndContract entry = keyToCallback.get(key);
        if (entry != null && entry.callback != null && launchedKeys.contains(key)) {
            entry.callback.onResult(entry.contract.parseResult(data, resultCode));
            launchedKeys.remove(key);
        } else {
            parsedPendingResults.remove(key);
            pendingResults.putParcelable(key, new PendingResult(resultCode, data));
        }
        return true;
    }
}
