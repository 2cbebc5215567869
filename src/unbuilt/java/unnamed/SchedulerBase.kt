/*
 * An abstract scheduler type that adds no members to SchedulerCore.
 */
package unnamed

abstract class SchedulerBase: SchedulerCore()
