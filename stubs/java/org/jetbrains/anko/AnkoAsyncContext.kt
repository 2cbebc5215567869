// Stand-in for Anko's AnkoAsyncContext (anko-commons, JCenter only, not served): the weak receiver a doAsync task runs with.
package org.jetbrains.anko

import java.lang.ref.WeakReference

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)
