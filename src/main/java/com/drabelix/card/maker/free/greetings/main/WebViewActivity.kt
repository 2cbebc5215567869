/*
 * Shows a web page whose address and title come from intent extras, on a toolbar screen with an up
 * button. onCreate checks for a connected active network and then either loads the page through
 * loadWebPage or shows an empty layout that holds a retry button. onResult repeats that choice
 * from a boolean: true loads the page and false shows the empty layout. While a page loads, a
 * chrome client shows the progress bar only for the middle part of the load.
 */
package com.drabelix.card.maker.free.greetings.main

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.drabelix.card.maker.free.greetings.R
import unnamed.BillingActivity
import unnamed.RetryClickListener
import unnamed.ViewIds

class WebViewActivity : BillingActivity() {

    /**
     * Set once from the "url" extra in onCreate, with an empty string as the default, and reused
     * by every later loadWebPage call.
     */
    private var url = ""

    @SuppressLint("SetJavaScriptEnabled")
    fun loadWebPage() {
        findViewById<WebView>(ViewIds.webViewPrivacy).getSettings().setJavaScriptEnabled(true)
        findViewById<WebView>(ViewIds.webViewPrivacy).loadUrl(url)
        findViewById<WebView>(ViewIds.webViewPrivacy).setWebChromeClient(object :
            WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The progress bar is only shown while the page is partly loaded
                if (newProgress >= 6 && newProgress < 85) {
                    findViewById<ProgressBar>(ViewIds.progressBarPrivacy).setVisibility(
                        View.VISIBLE
                    )
                } else {
                    findViewById<ProgressBar>(ViewIds.progressBarPrivacy).setVisibility(
                        View.GONE
                    )
                }
            }
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        // The !! throws if the activity was started without any extras bundle.
        val bundle: Bundle = getIntent().getExtras()!!
        this.url = bundle.getString("url", "")
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolBarWebView))
        findViewById<AppCompatTextView>(ViewIds.textView_webView_title)
            .setText(bundle.getString("title", ""))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Clearing the action bar title leaves the toolbar's own text view as the only visible
        // title.
        supportActionBar!!.setTitle("")

        findViewById<AppCompatButton>(ViewIds.button_retry_webView)
            .setOnClickListener(RetryClickListener(this))

        findViewById<LinearLayout>(ViewIds.layout_empty_webView).setVisibility(View.GONE)
        findViewById<ProgressBar>(ViewIds.progressBarPrivacy).setVisibility(View.GONE)
        // Starts true, but it becomes false when there is no active network, when the network is
        // not connected, or when asking the connectivity service throws.
        var isNetworkAvailable = true
        try {
            val connectivityManager: ConnectivityManager = activity.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            isNetworkAvailable =
                if (connectivityManager.getActiveNetworkInfo() != null) connectivityManager.getActiveNetworkInfo()!!
                    .isConnected() else false
        } catch (e: Exception) {
            isNetworkAvailable = false
        }
        if (isNetworkAvailable) {
            loadWebPage()
            findViewById<LinearLayout>(ViewIds.layout_empty_webView).setVisibility(View.GONE)
            findViewById<ProgressBar>(ViewIds.progressBarPrivacy).setVisibility(View.GONE)
        } else {
            findViewById<LinearLayout>(ViewIds.layout_empty_webView).setVisibility(View.VISIBLE)
        }
    }

    override fun onDestroy() {

        super.onDestroy()
    }

    override fun onResult(value: Boolean) {
        if (value) {
            // These null checks make the call do nothing when the empty layout is absent from the
            // current content view.
            if (findViewById<LinearLayout>(ViewIds.layout_empty_webView) != null) {
                loadWebPage()
                findViewById<LinearLayout>(ViewIds.layout_empty_webView).setVisibility(View.GONE)
                findViewById<ProgressBar>(ViewIds.progressBarPrivacy).setVisibility(View.GONE)
            }
        } else {
            if (findViewById<LinearLayout>(ViewIds.layout_empty_webView) != null) {
                findViewById<LinearLayout>(ViewIds.layout_empty_webView).setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returns true without adding any items, so the toolbar shows no menu entries.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow is handled as a back press through the dispatcher, and the item is still
        // passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
