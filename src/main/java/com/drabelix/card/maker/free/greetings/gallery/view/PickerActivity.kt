package com.drabelix.card.maker.free.greetings.gallery.view

import android.os.Bundle
import com.drabelix.card.maker.free.greetings.R
import unnamed.BillingActivity
import unnamed.GalleryPickerFragment

/**
 * Picks photos from the device's MediaStore in GalleryPickerFragment. Extras: "maxSelection" (how
 * many photos may be ticked, default 1) and "photoids" (ids ticked before). Result RESULT_OK with
 * "path": the photo's path for a single pick, else the picked ids, e.g. "[12, 45]".
 */
class PickerActivity : BillingActivity() {
    var maxSelection = 1
    /** When set, a pick returns nothing and the picker stays open. */
    var skipResult = false
    var albumListShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_host)
        maxSelection = intent.getIntExtra("maxSelection", 1)
        if (savedInstanceState == null) {
            val fragment = GalleryPickerFragment()
            fragment.arguments = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction().replace(R.id.frameHost, fragment).commit()
        }
    }

    /** From an album's photos, back goes to the album list; from the album list it closes. */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.frameHost)
        if (!albumListShown && fragment is GalleryPickerFragment && fragment.albumAdapter != null) {
            fragment.toggleAlbumList()
        } else {
            super.onBackPressed()
        }
    }
}
