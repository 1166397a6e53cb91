/*
 * Pairs a history list with the index of its current entry, and the constructor checks that the
 * index fits the list. The no-argument form builds the empty state, an empty list with index -1.
 * Equality needs the same index and lists that GpxUtils.equalsNullable treats as equal, and the
 * hash adds 31 times the index to the list's hash.
 */
package unnamed;

import java.util.List;

public final class NavigationEventHistory {
    public final List mergedHistory;
    public final int currentIndex;

    public NavigationEventHistory(int i, List list) {
        this.mergedHistory = list;
        this.currentIndex = i;
        if (list.isEmpty() && i == -1) {
            return;
        }
        // An empty list accepts only -1, and a non-empty list needs 0 <= i < size: a list of 3
        // with index 3, an empty list with index 0, or a non-empty list with -1 each throw, and
        // the message shows the bounds 0 to size - 1.
        if (list.isEmpty() || i < 0 || i >= list.size()) {
            list.getClass();
            String bounds = new IntProgression(0, list.size() - 1, 1).toString();
            StringBuilder sb = new StringBuilder();
            sb.append("Invalid 'NavigationEventHistory' state:  'currentIndex' must be within the bounds of 'mergedHistory' (or -1 if empty). Received: currentIndex = '");
            sb.append(i);
            sb.append("', bounds = '");
            sb.append(bounds);
            sb.append("'.");
            throw new IllegalArgumentException(sb.toString());
        }
    }

    public NavigationEventHistory() {
        this(-1, EmptyLists.INSTANCE);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || NavigationEventHistory.class != obj.getClass()) {
            return false;
        }
        NavigationEventHistory navigationEventHistory = (NavigationEventHistory) obj;
        if (this.currentIndex != navigationEventHistory.currentIndex) {
            return false;
        }
        return GpxUtils.equalsNullable(this.mergedHistory, navigationEventHistory.mergedHistory);
    }

    public final int hashCode() {
        return this.mergedHistory.hashCode() + (this.currentIndex * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NavigationEventHistory(currentIndex=");
        sb.append(this.currentIndex);
        sb.append(", mergedHistory=");
        sb.append(this.mergedHistory);
        sb.append(")");
        return sb.toString();
    }
}
