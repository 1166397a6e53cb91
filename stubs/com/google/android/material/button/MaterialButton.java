// Working stand-in for material's MaterialButton (the real library is not on the class path): a
// Button with a rounded outlined background of its own, whose fill is the background tint. A
// transparent tint (0) leaves only the outline. The outline takes the text colour.
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class MaterialButton extends Button {
    private final GradientDrawable shape = new GradientDrawable();
    private final int strokeWidth;

    public MaterialButton(Context context) {
        this(context, null);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth = Math.max(1, Math.round(density));
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(8 * density);
        ColorStateList tint = super.getBackgroundTintList();
        shape.setColor(tint != null ? tint : ColorStateList.valueOf(0));
        shape.setStroke(strokeWidth, getTextColors());
        super.setBackgroundTintList(null);
        setBackground(shape);
    }

    @Override
    public void setBackgroundTintList(ColorStateList tint) {
        // Before the constructor has run, the View constructor may set the tint of the theme.
        if (shape == null) {
            super.setBackgroundTintList(tint);
            return;
        }
        shape.setColor(tint != null ? tint : ColorStateList.valueOf(0));
    }

    @Override
    public ColorStateList getBackgroundTintList() {
        return shape == null ? super.getBackgroundTintList() : shape.getColor();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        if (shape != null) {
            shape.setStroke(strokeWidth, getTextColors());
        }
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        if (shape != null) {
            shape.setStroke(strokeWidth, getTextColors());
        }
    }

    // Called only by a library branch of a merged class; nothing to update here.
    public void r() {
    }
}
