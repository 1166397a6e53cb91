/*
 * Wraps another TransformationMethod and runs emoji processing over its output. The delegate may
 * be null; the text then goes straight to emoji processing. Focus changes are only forwarded to
 * the delegate.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public final class TransformationWrapper implements TransformationMethod {
    public final TransformationMethod delegate;

    public TransformationWrapper(TransformationMethod transformationMethod) {
        this.delegate = transformationMethod;
    }

    @Override
    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        // In layout previews (edit mode), both the delegate and emoji processing are skipped.
        if (view.isInEditMode()) {
            return charSequence;
        }
        TransformationMethod transformationMethod = this.delegate;
        if (transformationMethod != null) {
            charSequence = transformationMethod.getTransformation(charSequence, view);
        }
        // Until the processor reports load state 1, the text is returned as the delegate left it.
        // The state is checked again on every call.
        if (charSequence != null && EmojiProcessor.getInstance().getLoadState() == 1) {
            EmojiProcessor processor = EmojiProcessor.getInstance();
            processor.getClass();
            // Processes the whole sequence, from 0 up to its length.
            return processor.process(charSequence, 0, charSequence.length());
        }
        return charSequence;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence charSequence, boolean z, int i, Rect rect) {
        TransformationMethod transformationMethod = this.delegate;
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, charSequence, z, i, rect);
        }
    }
}
