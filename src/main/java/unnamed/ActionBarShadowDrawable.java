/*
 * Builds the action bar container's background drawable from that container's own background
 * layers, reading its split and stacked flags on every call so that it always reflects the
 * container's current state. Drawing and outline queries both delegate to whichever layers apply,
 * and alpha and colour filters are ignored.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

/**
 * Holds no drawing state of its own; every call reads the backgrounds and flags from the container
 * passed in.
 */
public final class ActionBarShadowDrawable extends Drawable {
    public final ActionBarContainer container;

    public ActionBarShadowDrawable(ActionBarContainer actionBarContainer) {
        this.container = actionBarContainer;
    }

    /**
     * In split mode only the split background is painted; otherwise the main background is painted
     * first so that the stacked background lands on top of it.
     */
    @Override
    public final void draw(Canvas canvas) {
        ActionBarContainer actionBarContainer = this.container;
        if (actionBarContainer.mIsSplit) {
            Drawable drawable = actionBarContainer.mSplitBackground;
            if (drawable != null)
                drawable.draw(canvas);
        } else {
            Drawable drawable;
            drawable = actionBarContainer.mBackground;
            if (drawable != null)
                drawable.draw(canvas);
            drawable = actionBarContainer.mStackedBackground;
            if (drawable != null) {
                // A stacked background that exists is still skipped unless the container is
                // currently stacked.
                if (!actionBarContainer.mIsStacked)
                    return;
                drawable.draw(canvas);
            }
        }
    }

    /**
     * Zero is PixelFormat.UNKNOWN, so callers get no opacity guarantee from this drawable.
     */
    @Override
    public final int getOpacity() {
        return 0;
    }

    /**
     * Uses the split background's outline in split mode, or else the main background's; the
     * stacked layer never contributes, and with no matching background the outline is left
     * untouched.
     */
    @Override
    public final void getOutline(Outline outline) {
        ActionBarContainer actionBarContainer = this.container;
        if (actionBarContainer.mIsSplit) {
            if (actionBarContainer.mSplitBackground != null) {
                actionBarContainer.mSplitBackground.getOutline(outline);
            }
        } else {
            Drawable drawable = actionBarContainer.mBackground;
            if (drawable != null)
                drawable.getOutline(outline);
        }
    }

    /**
     * Alpha and colour filter are not passed on to the wrapped backgrounds.
     */
    @Override
    public final void setAlpha(int n) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
