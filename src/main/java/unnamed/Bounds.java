/*
 * Holds a left and top pair, set directly or read from a view holder's item view, and prints them
 * as position and length when kind is 0.
 */
package unnamed;

import android.view.View;

public final class Bounds {
    public static final Bounds ZERO = new Bounds(0, 0);
    public final byte kind;
    public int left;
    public int top;

    public Bounds(int i, int i2) {
        this.kind = (byte) 0;
        this.left = i;
        this.top = i2;
    }

    public void captureLayout(Listener2 viewHolder) {
        View view = viewHolder.itemView;
        this.left = view.getLeft();
        this.top = view.getTop();
        view.getRight();
        view.getBottom();
    }

    @Override
    public String toString() {
        // Kind 0 labels left as the position and top as the length; any other kind uses Object's
        // default text.
        switch (this.kind) {
            case 0:
                return StringBuilderUtil.finish(new StringBuilder(Bounds.class.getSimpleName()).append("[position = ")
                        .append(this.left).append(", length = "), this.top, "]");
            default:
                return super.toString();
        }
    }

    public Bounds(byte kind) {
        this.kind = kind;
    }
}
