/*
 * Lists the languages from LanguageItem in a vertical RecyclerView and checks each entry whose
 * code equals the one stored under Constant.languageKey. Taps on items go to
 * LanguageItemClickListener, and the toolbar navigation goes to NavigationClickListener. Back
 * returns RESULT_CANCELED to the caller and finishes.
 */
package com.drabelix.card.maker.free.greetings.main

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.model.LanguageItem
import unnamed.BillingActivity
import unnamed.Constant
import unnamed.LanguageItemClickListener
import unnamed.LanguageListAdapter
import unnamed.NavigationClickListener

class LanguagesActivity : BillingActivity() {

    /**
     * The list is handed to the adapter and is cleared and refilled on each onCreate.
     */
    private var languages = ArrayList<LanguageItem>()
    var languageAdapter: LanguageListAdapter? = null

    override
    fun onBackPressed() {
        setResult(RESULT_CANCELED)
        finish()
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_languages)
        setSupportActionBar(findViewById(R.id.toolBarLanguage))
        supportActionBar!!.setTitle("")
        supportActionBar!!.setSubtitle("")
        findViewById<Toolbar>(R.id.toolBarLanguage)
            .setNavigationOnClickListener(NavigationClickListener(this))
        // Any failure while loading or binding is printed and leaves the list empty or partly set
        // up.
        try{
            languages.clear()
            languages.addAll(LanguageItem().getLanguages(activity))
            for(i in 0 until languages.size){
                // Every item whose code matches is checked, and with no stored match none is; the
                // stored value is read again on each pass.
                if(languages[i].languageCode == storeUserData.readString(Constant.languageKey))
                    languages[i].isChecked = true
            }
            with(findViewById<RecyclerView>(R.id.recyclerViewLanguages)) {
                layoutManager = object : LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
                    override fun supportsPredictiveItemAnimations(): Boolean {
                        return true
                    }
                }
                languageAdapter = LanguageListAdapter(activity, languages)
                adapter = languageAdapter!!
                itemAnimator = DefaultItemAnimator()
                languageAdapter!!.onItemClickListener = LanguageItemClickListener(this@LanguagesActivity)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
