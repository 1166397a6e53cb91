// Working stand-in for material's Chip (the real library is not on the class path): a checkable
// text button drawn with a ChipDrawable. A chip inside a ChipGroup reports its checked changes to
// the group, which keeps the single selection and calls the group's listener.
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewParent;
import android.widget.CheckBox;

public class Chip extends CheckBox {
    private boolean checkable = true;

    public Chip(Context context) {
        this(context, null);
    }

    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
        int h = Math.round(12 * context.getResources().getDisplayMetrics().density);
        int v = Math.round(6 * context.getResources().getDisplayMetrics().density);
        setPadding(h, v, h, v);
    }

    public void setChipDrawable(ChipDrawable drawable) {
        setBackground(drawable);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        if (!checkable && isChecked()) {
            setChecked(false);
        }
    }

    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public void toggle() {
        if (checkable) {
            super.toggle();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked && !checkable) {
            return;
        }
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        ViewParent parent = getParent();
        if (changed && parent instanceof ChipGroup) {
            ((ChipGroup) parent).onChipCheckedChanged(this, checked);
        }
    }
}
