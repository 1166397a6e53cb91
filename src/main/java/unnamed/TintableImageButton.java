/*
 * An ImageButton that keeps a background tint and an image tint in two helpers, and pushes them
 * onto the view again after each drawable-state, background or image change. The support tint
 * getters and setters delegate to those helpers, and image tint values live in a TintInfo created
 * on first set. A flag records whether setImageLevel was called, which decides whether
 * setImageDrawable preserves a new drawable's own level.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;

public class TintableImageButton extends ImageButton {
    public final BackgroundTintHelper backgroundHelper;
    public final ImageTintHelper imageHelper;
    public boolean imageLevelSet;

    public TintableImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both helpers are assigned only after super returns, so overridden setters called during
        // superclass construction find them null; this is why the other methods check for null.
        this.imageLevelSet = false;
        ThemeChecker.check(this, getContext());
        BackgroundTintHelper background = new BackgroundTintHelper(this);
        this.backgroundHelper = background;
        // Each helper reads its styled attributes right after creation, before any tint is
        // applied.
        background.loadAttributes(attrs, defStyleAttr);
        ImageTintHelper image = new ImageTintHelper(this);
        this.imageHelper = image;
        image.loadAttributes(attrs, defStyleAttr);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        BackgroundTintHelper background = this.backgroundHelper;
        // Tints are reapplied after super has updated the drawable state, so state-dependent
        // colours take effect.
        if (background != null) background.applyTint();
        ImageTintHelper image = this.imageHelper;
        if (image != null) image.applyTint();
    }

    public ColorStateList getSupportBackgroundTintList() {
        BackgroundTintHelper background = this.backgroundHelper;
        if (background != null) return background.getSupportBackgroundTintList();
        return null;
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        BackgroundTintHelper background = this.backgroundHelper;
        if (background != null) return background.getSupportBackgroundTintMode();
        return null;
    }

    public ColorStateList getSupportImageTintList() {
        ImageTintHelper image = this.imageHelper;
        if (image == null) return null;
        // No TintInfo yet means no image tint was ever set, so null is returned.
        TintInfo tintInfo = (TintInfo) image.tintInfo;
        if (tintInfo != null) return tintInfo.tintList;
        return null;
    }

    public PorterDuff.Mode getSupportImageTintMode() {
        ImageTintHelper image = this.imageHelper;
        if (image == null) return null;
        TintInfo tintInfo = (TintInfo) image.tintInfo;
        if (tintInfo != null) return tintInfo.tintMode;
        return null;
    }

    @Override
    public final boolean hasOverlappingRendering() {
        // A RippleDrawable background turns overlapping rendering off; otherwise the superclass
        // answer stands.
        return !(((ImageView) this.imageHelper.view).getBackground() instanceof RippleDrawable) && super.hasOverlappingRendering();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        BackgroundTintHelper helper = this.backgroundHelper;
        if (helper != null) helper.onBackgroundDrawableSet();
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        BackgroundTintHelper background = this.backgroundHelper;
        if (background != null) background.onBackgroundResourceSet(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        ImageTintHelper image = this.imageHelper;
        if (image != null) image.applyTint();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        ImageTintHelper image = this.imageHelper;
        // Until setImageLevel has been called, the new drawable's own level is captured here and
        // set back on it after super, undoing any level change made while the drawable was
        // installed.
        if (!(image == null || drawable == null || this.imageLevelSet)) image.level = drawable.getLevel();
        super.setImageDrawable(drawable);
        ImageTintHelper image2 = this.imageHelper;
        if (image2 != null) {
            image2.applyTint();
            if (!this.imageLevelSet) {
                ImageView imageView = (ImageView) image2.view;
                if (imageView.getDrawable() != null) imageView.getDrawable().setLevel(image2.level);
            }
        }
    }

    @Override
    public void setImageLevel(int level) {
        super.setImageLevel(level);
        // The flag is never cleared in this class, so from here on new drawables no longer get
        // their own level restored.
        this.imageLevelSet = true;
    }

    @Override
    public void setImageResource(int resId) {
        // Uses the image helper without a null check, so it expects construction to have finished.
        // An id of 0 clears the image; any other id is loaded, wrapped for tinting and set on the
        // helper's view.
        ImageTintHelper image = this.imageHelper;
        ImageView imageView = (ImageView) image.view;
        if (resId != 0) {
            Drawable drawable = Checks.getDrawable(imageView.getContext(), resId);
            if (drawable != null) {
                Wrappers.wrapForTint(drawable);
            }
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageDrawable(null);
        }
        image.applyTint();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        ImageTintHelper image = this.imageHelper;
        if (image != null) image.applyTint();
    }

    public void setSupportBackgroundTintList(ColorStateList tint) {
        BackgroundTintHelper background = this.backgroundHelper;
        if (background != null) background.setTintList(tint);
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        BackgroundTintHelper background = this.backgroundHelper;
        if (background != null) background.setTintMode(tintMode);
    }

    public void setSupportImageTintList(ColorStateList tint) {
        ImageTintHelper image = this.imageHelper;
        if (image != null) {
            TintInfo tintInfo = (TintInfo) image.tintInfo;
            if (tintInfo == null) {
                tintInfo = new TintInfo();
                image.tintInfo = tintInfo;
            }
            tintInfo.tintList = tint;
            // hasTintList marks the tint as explicitly set, so even a null list counts as set
            // before applyTint runs.
            tintInfo.hasTintList = true;
            image.applyTint();
        }
    }

    public void setSupportImageTintMode(PorterDuff.Mode tintMode) {
        ImageTintHelper image = this.imageHelper;
        if (image != null) {
            TintInfo tintInfo = (TintInfo) image.tintInfo;
            if (tintInfo == null) {
                tintInfo = new TintInfo();
                image.tintInfo = tintInfo;
            }
            tintInfo.tintMode = tintMode;
            // hasTintMode likewise records an explicit mode, including null.
            tintInfo.hasTintMode = true;
            image.applyTint();
        }
    }
}
