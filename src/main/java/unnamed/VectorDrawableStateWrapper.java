/*
 * Wraps a platform Drawable.ConstantState so that each newDrawable variant returns a
 * VectorDrawableCompat around a new VectorDrawable from the delegate. Configuration and theme
 * queries pass straight through to the delegate. The delegate must produce VectorDrawable
 * instances, otherwise the cast throws ClassCastException.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public final class VectorDrawableStateWrapper extends Drawable.ConstantState {
    public final Drawable.ConstantState delegate;

    public VectorDrawableStateWrapper(Drawable.ConstantState delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Drawable newDrawable() {
        // Every call builds a new compat wrapper and sets its drawable field to a new drawable
        // from the delegate.
        final VectorDrawableCompatState ret = new VectorDrawableCompat();

        ret.drawable = (VectorDrawable) delegate.newDrawable();
        return ret;
    }

    @Override
    public final Drawable newDrawable(final Resources res) {
        final VectorDrawableCompatState ret = new VectorDrawableCompat();

        ret.drawable = (VectorDrawable) delegate.newDrawable(res);
        return ret;
    }

    @Override
    public final Drawable newDrawable(final Resources res, final Resources.Theme theme) {
        final VectorDrawableCompatState ret = new VectorDrawableCompat();

        // Resources and theme are passed to the delegate unchanged, so theming is done by the
        // platform drawable.
        ret.drawable = (VectorDrawable) delegate.newDrawable(res, theme);
        return ret;
    }

    @Override
    public int getChangingConfigurations() {
        return delegate.getChangingConfigurations();
    }

    @Override
    public final boolean canApplyTheme() {
        return delegate.canApplyTheme();
    }
}
