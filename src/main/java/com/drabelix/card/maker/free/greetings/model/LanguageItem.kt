/*
 * Describes one language and builds the full list from three parallel string-array resources,
 * pairing names, codes and translator credits by index.
 */
package com.drabelix.card.maker.free.greetings.model

import android.content.Context
import com.drabelix.card.maker.free.greetings.R
import java.io.Serializable

class LanguageItem : Serializable {
    constructor()
    constructor(languageName: String, languageCode: String, translatedBy: String) {
        this.languageName = languageName
        this.languageCode = languageCode
        this.translatedBy = translatedBy
    }

    var languageName = ""
    var languageCode = ""
    var translatedBy = ""
    /**
     * Not set by either constructor, so items from getLanguages start unchecked.
     */
    var isChecked = false
    var namesList = ArrayList<String>()
    var codesList = ArrayList<String>()
    var translatedByList = ArrayList<String>()
    /**
     * Overwrites this instance's three list fields, then builds one LanguageItem per name index;
     * codes and translators are read at that same index, so shorter arrays throw
     * IndexOutOfBoundsException.
     */
    fun getLanguages(context: Context): ArrayList<LanguageItem> {

        val arrayList = ArrayList<LanguageItem>()
        namesList = context.resources.getStringArray(R.array.language_names).toMutableList() as ArrayList<String>
        codesList = context.resources.getStringArray(R.array.language_codes).toMutableList() as ArrayList<String>
        translatedByList = context.resources.getStringArray(R.array.translated_by).toMutableList() as ArrayList<String>
        for (i in namesList.indices) {
            arrayList.add(
                LanguageItem(
                    namesList.get(i),
                    codesList.get(i),
                    translatedByList.get(i)
                )
            )
        }
        return arrayList
    }
}
