/*
 * A function object, exposed as the single createSegmentRef, that builds the next channel segment
 * from an id and the previous segment.
 */
package unnamed;

import java.util.Objects;

public final class CreateSegmentFunction extends ReflectiveCallable implements NodeFactory {
    public static final CreateSegmentFunction createSegmentRef = new CreateSegmentFunction(2, ChannelSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 may be any Number; it is narrowed to a long segment id.
        long segmentId = ((Number)p1).longValue();
        ChannelSegment previous = (ChannelSegment) p2;
        ChannelSegment emptySegment = ChannelSegments.nullSegment;
        // The new segment inherits the previous segment's channel; a null channel makes
        // requireNonNull throw before any segment is built.
        ChannelSegment newSegment = new ChannelSegment(segmentId, previous, Objects.requireNonNull(previous.channel), 0);
        return newSegment;
    }

    public CreateSegmentFunction(int arity, Class type, String name, String signatureString, int flags) {
        super(arity, type, name, signatureString, flags);
    }
}
