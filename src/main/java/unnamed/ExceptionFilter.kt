package unnamed

import kotlinx.coroutines.DisposableHandle

/**
 * A handle that can be asked whether it accepts a throwable.
 */
interface ExceptionFilter: DisposableHandle {
  /**
   * Whether the given throwable is accepted.
   */
  fun accepts(throwable: Throwable): Boolean
}
