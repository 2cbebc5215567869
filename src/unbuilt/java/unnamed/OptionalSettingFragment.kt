/*
 * Specializes LockFreeQueue for ScheduledTask items and passes false to its constructor.
 */
package unnamed

internal class OptionalSettingFragment : LockFreeQueue<ScheduledTask>(false)
