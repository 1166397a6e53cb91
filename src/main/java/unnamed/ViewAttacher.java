/*
 * Declares a single operation, attaching to a RecyclerView, and leaves it to subclasses.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewAttacher {
    public abstract void attachTo(RecyclerView recyclerView);
}
