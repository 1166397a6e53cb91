/*
 * Iterates lazily over a seeded sequence: the first element comes from the seed function, and each
 * later one comes from applying the next-function to the previous element. A null result ends the
 * sequence. The state field records progress: -2 means nothing has been computed yet, -1 means the
 * last value was handed out and the next one is still pending, 0 means the sequence is finished,
 * and 1 means a value is waiting.
 */
package unnamed;

import java.util.Iterator;

public final class LazyIterator implements Iterator, ReadOnlyMarker {
    public Object nextValue;
    public final SeededSequence source;
    public int state;

    public LazyIterator(SeededSequence source) {
        this.source = source;
        this.state = -2;
    }

    /**
     * Computes exactly one element per call, so hasNext and next call it only while the state is
     * negative.
     */
    public final void advance() {
        Object next;
        int i = this.state;
        SeededSequence src = this.source;
        if (i == -2) {
            next = src.seed.invoke();
        } else {
            DispatchHandler handler = src.nextFunction;
            Object value = this.nextValue;
            value.getClass();
            next = handler.handle(value);
        }
        this.nextValue = next;
        // For example, a seed that returns null makes hasNext false at once, and the sequence is
        // empty.
        this.state = next == null ? 0 : 1;
    }

    @Override
    public final boolean hasNext() {
        if (this.state < 0) {
            advance();
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (this.state < 0) {
            advance();
        }
        if (this.state != 0) {
            Object value = this.nextValue;
            value.getClass();
            // Marks the value as consumed, so the following call computes the next element from
            // it.
            this.state = -1;
            return value;
        }
        // Reports a missing element when the sequence is exhausted.
        ErrorReporter.noSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
