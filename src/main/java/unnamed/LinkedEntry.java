/*
 * Immutable node that pairs a string key with a long timestamp and links to another entry through
 * next.
 */
package unnamed;

import javax.annotation.ParametersAreNonnullByDefault;

@Deprecated
@ParametersAreNonnullByDefault
public final class LinkedEntry {
    public final long timestamp;
    public final String key;
    public final LinkedEntry next;

    public LinkedEntry(long timestamp, String key, LinkedEntry next) {
        this.timestamp = timestamp;
        this.key = key;
        this.next = next;
    }
}
