/*
 * Bundles a request pair, its items, a result callback and an optional name as final fields that
 * the constructor sets once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RequestConfig {

    public final LongPair request;
    public final List items;
    public final ResultCallback listener;
    /**
     * May be null.
     */
    public /*@Nullable*/ final String name;
    public static final int NO_FLAGS = 0;

    static {
        Collections.unmodifiableList(new ArrayList<>());
    }

    public RequestConfig(LongPair request, List items, ResultCallback listener, String name) {
        this.request = request;
        this.items = items;
        this.listener = listener;
        this.name = name;
    }

}
