package com.drabelix.card.maker.free.greetings.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.drabelix.card.maker.free.greetings.R
import com.google.android.material.snackbar.Snackbar
import unnamed.AppUtils
import unnamed.BillingActivity
import unnamed.NoInternetSnackbarTask
import unnamed.SearchCardsFragment

/**
 * The search screen: hosts SearchCardsFragment with the arguments it was started with ("index" -2
 * and "searchText", the tag to look for), and tells the user when the search cannot reach the
 * server.
 */
class SearchActivity : BillingActivity() {
    @JvmField
    var snackbar: Snackbar? = null
    val cachedViews = HashMap<Int, View>()

    /**
     * Found views stay cached; a missing id is looked up again on each call.
     */
    fun findCachedViewById(id: Int): View? {
        return cachedViews.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        if (savedInstanceState == null) {
            val fragment = SearchCardsFragment()
            fragment.arguments = intent.extras ?: Bundle().apply { putInt("index", -2) }
            supportFragmentManager.beginTransaction().replace(R.id.frameMain, fragment).commit()
        }
    }

    /**
     * The search field was used (typed in, searched or cleared). Offline, the no-internet bar shows;
     * online, it goes.
     */
    fun onSearchAction() {
        if (AppUtils.isNetworkConnected(this)) {
            snackbar?.dismiss()
        } else {
            Handler(Looper.getMainLooper()).post(NoInternetSnackbarTask(this))
        }
    }

    /**
     * A template could not be opened or downloaded for want of a connection.
     */
    fun showToast() {
        showToast(getString(R.string.no_internet))
    }
}
