package unnamed

public object MonotonicClock : IdSource() {
    /**
     * Returns System.nanoTime(), which is monotonic.
     */
    override fun getId(): Long {
        // Never moves backwards but has no fixed origin; values are meaningful only as differences
        // within one process.
        return System.nanoTime()
    }
}
