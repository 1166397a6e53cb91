/*
 * Walks a view tree depth first, yielding each view before its children, starting from a
 * ViewGroupIterator over the top-level views. stack keeps the iterators of the levels suspended
 * while a subtree is walked. After each item, next either descends into children or climbs past
 * finished levels, so hasNext only needs to ask the current iterator.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewHierarchyIterator implements Iterator, KMappedMarker
{
    public final ArrayList stack;
    public Iterator current;

    public ViewHierarchyIterator(final ViewGroupIterator current) {
        this.stack = new ArrayList();
        this.current = current;
    }

    @Override
    public boolean hasNext() {
        return this.current.hasNext();
    }

    @Override
    public Object next() {
        final Object item = this.current.next();
        final View view = (View) item;
        Iterator children = null;
        ViewGroup group;
        if (view instanceof ViewGroup) {
            group = (ViewGroup) view;
        } else {
            group = null;
        }
        if (group != null) {
            children = new ViewGroupIterator(group, (byte) 1);
        }
        // descend into the children of a non-empty group
        if (children != null && children.hasNext()) {
            this.stack.add(this.current);
            this.current = children;
            return item;
        }
        // climb back up past exhausted levels
        while (!this.current.hasNext() && (!(this.stack.isEmpty()))) {
            this.current = (Iterator) Lists.last(this.stack);
            MutableLists.removeLast(this.stack);
        }
        return item;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
