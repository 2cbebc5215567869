/*
 * Callback whose onCallback does nothing, for callers that need one.
 */
package unnamed

class EmptyCallback : AbstractCallback() {
    override fun onCallback() {
        // 什么都不做
    }
}
