package unnamed

/**
 * Adds an exception to the suppressed exceptions of its cause.
 */
class SuppressingExceptionHandler : BaseExceptionHandler() {
  /**
   * Casting to java.lang.Throwable calls the JVM member addSuppressed directly.
   */
  override fun suppressException(cause: Throwable, exception: Throwable) {
    (cause as java.lang.Throwable).addSuppressed(exception)
  }
}
