/*
 * Applies a font-variation-settings string to a TextView by deriving a Typeface from its current
 * one, folding in the system font weight adjustment. Results are kept in the LRU cache held by
 * TypefaceCache. applyVariationSettings keys the cache on base typeface, requested settings and
 * weight adjustment, and on a miss sets the settings on the lazily created
 * TypefaceCache.measurePaint to produce the typeface. On success it hands the typeface to the
 * callback and keeps it in lastTypeface, which the next call compares with the paint's typeface.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.fonts.FontVariationAxis;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import java.util.Objects;

public final class FontVariationApplier {
    public Typeface currentTypeface;
    public final TextView textView;
    public final TypefaceCallback callback;
    public String fontVariationSettings;

    public Typeface lastTypeface;

    public FontVariationApplier(TextView textView, TypefaceCallback callback) {
        this.textView = textView;
        this.callback = callback;
    }

    public final boolean applyVariationSettings(String variationSettings) {
        String settings = variationSettings;
        Typeface baseTypeface = this.currentTypeface;
        TextView textView = this.textView;
        Paint pt = textView.getPaint();
        // On the first call lastTypeface is null, so a paint that already has a typeface takes
        // this branch; either way, the paint's typeface becomes the base.
        if (this.lastTypeface != pt.getTypeface()) {
            Log.w("FontVarSettings", "getPaint().getTypeface() changed unexpectedly. App code should not modify the result of getPaint().");
            baseTypeface = pt.getTypeface();
        }
        int weightAdjustment;
        // The system weight adjustment exists only from API 31; older releases and the undefined
        // value Integer.MAX_VALUE both count as 0.
        if (Build.VERSION.SDK_INT < 31
                || (weightAdjustment = textView.getContext().getResources().getConfiguration().fontWeightAdjustment)
                == Integer.MAX_VALUE) {
            weightAdjustment = 0;
        }
        if (weightAdjustment == Integer.MAX_VALUE) {
            weightAdjustment = 0;
        }
        // The key holds the requested settings before any weight change, so a cache hit skips the
        // adjustment work.
        TypefaceKey key = new TypefaceKey(baseTypeface, variationSettings, weightAdjustment);
        LruCache2 cache = TypefaceCache.typefaces;
        Typeface typeface = (Typeface) cache.get(key);
        if (typeface == null) {
            Paint measurePaint = TypefaceCache.measurePaint;
            if (measurePaint == null) {
                measurePaint = new Paint();
                TypefaceCache.measurePaint = measurePaint;
            }
            if (weightAdjustment != 0) {
                FontVariationAxis[] axes;
                if (TextUtils.isEmpty(variationSettings)) {
                    axes = new FontVariationAxis[0];
                } else {
                    axes = FontVariationAxis.fromFontVariationSettings(variationSettings);
                }
                // Settings that cannot be parsed are applied unchanged
                if (axes != null) {
                    boolean hasWeight = false;
                    for (int i = 0; i < axes.length; i++) {
                        FontVariationAxis axis = axes[i];
                        if ("wght".equals(axis.getTag())) {
                            float weight = axis.getStyleValue() + weightAdjustment;
                            // Adjusted weights are clamped to 1 through 1000: 700 plus 300 stays
                            // 1000, while 900 plus 300 is cut to 1000.
                            axes[i] = new FontVariationAxis("wght", weight < 1.0F ? 1.0F : Math.min(weight, 1000.0F));
                            hasWeight = true;
                        }
                    }
                    if (!hasWeight) {
                        // No weight axis: start from the regular weight (400)
                        FontVariationAxis[] extended = new FontVariationAxis[axes.length + 1];
                        System.arraycopy(axes, 0, extended, 0, axes.length);
                        // With an adjustment of 300, the added axis is 400 + 300 = 700.
                        float weight = weightAdjustment + 400;
                        extended[axes.length] = new FontVariationAxis("wght", weight < 1.0F ? 1.0F : Math.min(weight, 1000.0F));
                        axes = extended;
                    }
                    settings = FontVariationAxis.toFontVariationSettings(axes);
                }
            }
            // Clearing first makes the next call apply the settings against the new base typeface
            // instead of treating them as unchanged.
            if (Objects.equals(measurePaint.getFontVariationSettings(), settings)) {
                measurePaint.setFontVariationSettings(null);
            }
            measurePaint.setTypeface(baseTypeface);
            // When the paint rejects the settings, nothing is cached and the method returns false
            // without calling the callback.
            if (measurePaint.setFontVariationSettings(settings)) {
                typeface = measurePaint.getTypeface();
                cache.put(key, typeface);
            } else {
                typeface = null;
            }
        }
        if (typeface != null) {
            this.lastTypeface = typeface;
            this.callback.accept(typeface);
            // The stored string is the requested one, not the weight-adjusted one.
            this.fontVariationSettings = variationSettings;
            return true;
        }
        return false;
    }
}
