/*
 * SeekBar that hands tick mark handling to a SeekBarHelper. The helper loads attributes at
 * construction, the overrides keep the tick mark drawable's state in step with the view, and
 * onDraw paints the ticks over the standard bar.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.quadatix.positionrecorder.R;

public final class StatefulSeekBar extends SeekBar {
    public final SeekBarHelper helper;

    public StatefulSeekBar(Context contextRef, AttributeSet attrs) {
        // The theme is checked before the helper exists, and attributes load with the same
        // seekBarStyle default that the super constructor uses.
        super(contextRef, attrs, R.attr.seekBarStyle);
        ViewCompatHelper.verifyTheme(this, getContext());
        this.helper = new SeekBarHelper(this);
        this.helper.loadAttributes(attrs, R.attr.seekBarStyle);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        View view = this.helper.view;
        Drawable tickMark = this.helper.tickMark;
        if (tickMark != null && tickMark.isStateful()) {
            int[] nextState = view.getDrawableState();
            // The view redraws only when setState reports that the tick mark's appearance changed.
            if (tickMark.setState(nextState)) {
                view.invalidateDrawable(tickMark);
            }
        }
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable tickMark = this.helper.tickMark;
        if (tickMark != null) {
            // Any running state transition on the tick mark is skipped so it shows its final look
            // at once.
            tickMark.jumpToCurrentState();
        }
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.helper.drawTicks(canvas);
    }
}
