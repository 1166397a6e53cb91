/*
 * Base activity that owns a LifecycleRegistry and routes every key event through
 * ViewKeyDispatcher.preDispatch on the window's decor view before anything else. Only events that
 * preDispatch does not consume go further. Plain key events then go to MetadataReader.dispatch,
 * with the activity passed both as itself and as the KeyEventHandler. Shortcut events fall back to
 * Activity's default handling.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public abstract class BaseActivity extends Activity
        implements LifecycleOwner, KeyEventHandler {

    /**
     * Created with this activity as its owner; onSaveInstanceState moves it to CREATED.
     */
    public final LifecycleRegistry lifecycleRegistry =
            new LifecycleRegistry(this);

    // ── KeyEventHandler bridge ───────────────────────────────────────────────

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent ev) {
        // Calling getClass on a null event throws NullPointerException at once; the same idiom
        // guards each parameter in this class.
        ev.getClass();
        // Reaches Activity's own dispatchKeyEvent and skips the override below, so KeyEventHandler
        // callers get the framework's default dispatch.
        return super.dispatchKeyEvent(ev);
    }

    // ── dispatchKeyEvent ─────────────────────────────────────────────────────

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        ev.getClass();
        View decorView = getWindow().getDecorView();
        decorView.getClass();

        if (ViewKeyDispatcher.preDispatch(decorView, ev)) return true;
        return MetadataReader.dispatch(this, decorView, this, ev);
    }

    // ── dispatchKeyShortcutEvent ──────────────────────────────────────────────

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent ev) {
        ev.getClass();
        View decorView = getWindow().getDecorView();
        decorView.getClass();

        if (ViewKeyDispatcher.preDispatch(decorView, ev)) return true;
        return super.dispatchKeyShortcutEvent(ev);
    }

    // ── onCreate ─────────────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int level = Constants.LEVEL;
        // Runs only after the framework's onCreate has completed for this activity.
        ActivitySetup.install(this);
    }

    // ── onSaveInstanceState ───────────────────────────────────────────────────

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.getClass();

        LifecycleRegistry registry = lifecycleRegistry;
        registry.enforceMainThreadIfNeeded("setCurrentState");
        // The state change comes before super.onSaveInstanceState, so the registry already reports
        // CREATED while the framework saves state.
        registry.setCurrentState(LifecycleState.CREATED);

        super.onSaveInstanceState(outState);
    }
}
