/*
 * Runs work in the AsyncTask style on coroutines: execute calls onPreExecute on the calling
 * thread, runs doInBackground on the Default dispatcher, then passes its result to onPostExecute
 * on Main. Launches go to GlobalScope, so no lifecycle cancels them.
 */
package com.drabelix.card.maker.free.greetings.base

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class CoroutineAsyncTask<Params, Progress, Result> {

    abstract fun doInBackground(vararg params: Params?): Result?
    open fun onPreExecute() {}
    abstract fun onPostExecute(result: Result?)
    open fun onProgressUpdate(vararg values: Progress?) {}

    fun execute(vararg params: Params?) {
        onPreExecute()
        GlobalScope.launch(context = Dispatchers.Default) {
            val result = doInBackground(*params)
            // Switching to Main keeps onPostExecute on the UI thread.
            withContext(context = Dispatchers.Main) {
                onPostExecute(result)
            }
        }
    }

    /**
     * Called from doInBackground: onProgressUpdate runs with the values on Main.
     */
    fun publishProgress(vararg values: Progress?) {
        GlobalScope.launch(context = Dispatchers.Main) {
            onProgressUpdate(*values)
        }
    }
}
