/*
 * Process-wide singleton that tracks connectivity and passes it to weakly held BooleanCallback
 * listeners. The first added listener registers a CONNECTIVITY_CHANGE receiver, which reports back
 * through onConnectivityChanged. Loss of connectivity is reported at once. Regained connectivity
 * is first confirmed by ConnectivityCheckTask, and its result is what listeners receive. Listeners
 * whose references have been collected are pruned on every notify or remove. When none remain,
 * monitoring stops, and a later addListener registers the receiver again.
 */
package unnamed

import android.content.Context
import android.content.IntentFilter

import java.lang.ref.WeakReference

class NetworkStateMonitor private constructor(context: Context) : NetworkChangeReceiver.NetworkListener {
    companion object {
        @Volatile private var instance: NetworkStateMonitor? = null
        private val lock = Any()

        /**
         * Call this once from Application.onCreate().
         */
        @JvmStatic
        fun init(context: Context): NetworkStateMonitor {
            // Double-checked locking. The volatile read skips the lock once an instance exists,
            // and the second check stops two racing threads from each creating one.
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = NetworkStateMonitor(context)
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        fun getInstance(): NetworkStateMonitor =
            instance ?: error("call init(Context) in your application class before calling getInstance()")
    }

    /**
     * Only the application context is kept, weakly. If it has been collected, registering and
     * unregistering the receiver are both skipped.
     */
    private val appContext: WeakReference<Context?> = WeakReference(context.applicationContext)
    val listeners: MutableList<WeakReference<BooleanCallback>?>? = ArrayList()
    private var receiver: NetworkChangeReceiver? = null
    private var receiverRegistered = false
    /**
     * Last reported state, replayed to listeners added after the receiver is registered.
     */
    private var connected = false
    private var pendingCallback: ValueCallback2<Boolean>? = null

    override fun onConnectivityChanged(isConnected: Boolean) {
        if (isConnected) {
            // Kept in a field so stopMonitoring can drop it. It clears itself before passing the
            // checked result on.
            pendingCallback = object : ValueCallback2<Boolean> {
                override fun onResult(result: Boolean) {
                    pendingCallback = null
                    notifyListeners(result)
                }
            }
            ConnectivityCheckTask(pendingCallback as ValueCallback2<Boolean>).execute(*arrayOfNulls<Void>(0))
        } else {
            notifyListeners(false)
        }
    }

    fun addListener(listener: BooleanCallback) {
        listeners!!.add(WeakReference(listener))

        // Only the first listener registers the receiver and gets no immediate value. Each later
        // addition re-sends the cached state to every live listener, not only the new one.
        if (listeners.size == 1) {
            val ctx = appContext.get()
            if (ctx != null && !receiverRegistered) {
                receiver = NetworkChangeReceiver().also {
                    it.listener = WeakReference(this)
                    ctx.registerReceiver(it, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
                }
                receiverRegistered = true
            }
            return
        }

        // Notify the listeners of the current state
        notifyListeners(connected)
    }

    /**
     * Caches the state, removes null or collected references, calls each remaining listener in
     * insertion order, then stops monitoring if the list has emptied.
     */
    fun notifyListeners(connected: Boolean) {
        this.connected = connected
        listeners?.let { list ->
            val iter = list.iterator()
            while (iter.hasNext()) {
                val ref = iter.next()
                if (ref == null) { iter.remove(); continue }

                val listener = ref.get()
                if (listener == null) {
                    iter.remove()
                    continue
                }

                listener.onResult(connected)
            }

            if (list.size == 0) stopMonitoring()
        }
    }

    /**
     * Stops at the first identity match. Collected entries met before it are pruned, and those
     * after it are left for the next pass.
     */
    fun removeListener(listener: BooleanCallback) {
        listeners?.let { list ->
            val iter = list.iterator()
            while (iter.hasNext()) {
                val ref = iter.next()
                if (ref == null) { iter.remove(); continue }
                val existing = ref.get()
                if (existing == null) {
                    ref.clear()
                    iter.remove()
                    continue
                }
                if (existing === listener) {
                    ref.clear()
                    iter.remove()
                    break
                }
            }

            if (list.size == 0) stopMonitoring()
        }
    }

    /**
     * The receiver's weak reference back to this monitor is cleared so it stops forwarding. The
     * fields are reset even when the context is gone, so the next first listener registers a fresh
     * receiver.
     */
    fun stopMonitoring() {
        val ctx = appContext.get()
        if (ctx != null) {
            receiver?.let { r ->
                if (receiverRegistered) {
                    try {
                        ctx.unregisterReceiver(r)
                    } catch (_: IllegalArgumentException) {
                        // receiver not registered - safe to ignore
                    }
                    r.listener?.clear()
                }
            }
        }
        receiver = null
        receiverRegistered = false
        pendingCallback = null
    }
}
