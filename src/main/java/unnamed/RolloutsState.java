/*
 * A value object wrapping a list of rollout assignments; equality, hash and text are all derived
 * from that list.
 */
package unnamed;

import java.util.List;

public final class RolloutsState extends RolloutsStateBase {
    public final List assignments;

    public RolloutsState(List assignments) {
        this.assignments = assignments;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof RolloutsStateBase) {
            // Any RolloutsStateBase argument is cast to this class and compared by its assignments
            // list, element by element and in order.
            List other = ((RolloutsState) (RolloutsStateBase) obj).assignments;
            return assignments.equals(other);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixing in a constant keeps the hash tied to the list alone, so equal lists give equal
        // hashes.
        return 1000003 ^ assignments.hashCode();
    }

    @Override
    public final String toString() {
        return "RolloutsState{rolloutAssignments=" + assignments + "}";
    }
}
