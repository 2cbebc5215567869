/*
 * Abstract class joining DispatcherBase with DispatcherDelegate, adding no members itself.
 */
package unnamed

abstract class BaseScreen : DispatcherBase(), DispatcherDelegate
