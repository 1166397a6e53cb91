/*
 * At construction, attaches to a parent job and records once, in a final field, whether any
 * ancestor reachable through ParentLink states is resolved. isResolved returns that fixed answer.
 */
package unnamed;

import sun.misc.Unsafe;

public class ResolvedNode extends BaseJob
{
    public final boolean resolved;

    @Override
    public final boolean isResolved() {
        return this.resolved;
    }
    
    @Override
    public final boolean completesOnCancel() {
        return true;
    }

    public ResolvedNode(final BaseJob parent) {
        super(true);
        this.attachParent(parent);
        final Unsafe unsafe = Unsafe2.unsafe;
        final long offset = BaseJob.STATE_OFFSET;
        // The state is read with a volatile Unsafe load at STATE_OFFSET; only a ParentLink starts
        // the walk, and any other state leaves resolved false.
        final JobState objectVolatile = (JobState) unsafe.getObjectVolatile(this, offset);
        final LinkHandle link = (objectVolatile instanceof ParentLink) ? (ParentLink) objectVolatile : null;
        if (link != null) {
            BaseJob job = link.parentJob();
            // walk up the parent chain until a resolved ancestor is found
            while (true) {
                // The first resolved ancestor ends the walk with true.
                if (job.isResolved()) {
                    this.resolved = true;
                    return;
                }
                final JobState objectVolatile2 = (JobState) Unsafe2.unsafe.getObjectVolatile(job, offset);
                LinkHandle next;
                if (objectVolatile2 instanceof ParentLink) {
                    next = (ParentLink) objectVolatile2;
                } else {
                    next = null;
                }
                // The walk stops, with resolved false, at the first job whose state is not a
                // ParentLink.
                if (next == null) {
                    break;
                }
                job = next.parentJob();
            }
        }
        this.resolved = false;
    }
}
