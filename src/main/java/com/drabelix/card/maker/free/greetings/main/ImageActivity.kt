/*
 * Shows the images in Constant.filesList as swipeable pages, opening at the "index" extra and
 * sizing each page's card to its image's aspect ratio. The toolbar menu shows an edit action only
 * when the current image has a matching JSON project file in a private json folder. When that file
 * exists, an EditCardRunnable is also posted. Choosing edit opens WorkSpaceActivity for the
 * current page and then closes this screen. The WhatsApp, message and share icons, the page-change
 * listener and each page's image all hand this activity to listeners in the unnamed package.
 */
package com.drabelix.card.maker.free.greetings.main

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.drabelix.card.maker.free.greetings.R
import unnamed.AppConstants
import unnamed.BillingActivity
import unnamed.Constant
import unnamed.EditCardRunnable
import unnamed.ImageClickListener
import unnamed.ImagePageChangeListener
import unnamed.MessageClickListener
import unnamed.ShareAllClickListener
import unnamed.WhatsAppClickListener
import java.io.File
import java.io.FileWriter

class ImageActivity : BillingActivity() {

    /**
     * Page to open first, read from the required "index" extra; it indexes Constant.filesList.
     */
    private var selectedPosition = 0
    private var pagerAdapter: ImageSlideAdapter? = null
    /**
     * Keeps the menu from onCreateOptionsMenu; it stays null until the menu is first created.
     */
    var optionsMenu: Menu? = null

    override



    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)
        setSupportActionBar(findViewById(R.id.toolBarImages))
        supportActionBar!!.setTitle("")
        // The non-null assertion on extras means starting this screen without extras throws.
        selectedPosition = getIntent().extras!!.getInt("index")
        pagerAdapter = ImageSlideAdapter(activity, Constant.filesList)
        findViewById<ViewPager>(R.id.viewPagerImages).setAdapter(pagerAdapter)
        // A limit of 1 keeps one page built on each side of the visible one; pages beyond that go
        // through destroyItem.
        findViewById<ViewPager>(R.id.viewPagerImages).setOffscreenPageLimit(1)
        // With more than one file, a page margin and narrower side padding let neighbouring pages
        // show at the edges, while a single file gets even 25 dp padding. Sizes are dp times the
        // system density, e.g. 20 dp at density 2.0 gives 40 px.
        if (Constant.filesList.size > 1) {
            findViewById<ViewPager>(R.id.viewPagerImages)
                .setPageMargin((5 * Resources.getSystem().displayMetrics.density).toInt())
            findViewById<ViewPager>(R.id.viewPagerImages).setPadding(
                (20 * Resources.getSystem().displayMetrics.density).toInt(),
                (10 * Resources.getSystem().displayMetrics.density).toInt(),
                (20 * Resources.getSystem().displayMetrics.density).toInt(),
                (10 * Resources.getSystem().displayMetrics.density).toInt()
            )
        } else {
            findViewById<ViewPager>(R.id.viewPagerImages).setPadding(
                (25 * Resources.getSystem().displayMetrics.density).toInt(),
                (25 * Resources.getSystem().displayMetrics.density).toInt(),
                (25 * Resources.getSystem().displayMetrics.density).toInt(),
                (25 * Resources.getSystem().displayMetrics.density).toInt()
            )
        }
        // ViewPager ignores setCurrentItem while it has no adapter, so this must follow
        // setAdapter.
        findViewById<ViewPager>(R.id.viewPagerImages).currentItem = selectedPosition
        findViewById<ViewPager>(R.id.viewPagerImages).addOnPageChangeListener(ImagePageChangeListener(this))
        findViewById<AppCompatImageView>(R.id.imageViewWA).setOnClickListener(
            WhatsAppClickListener(this)
        )
        findViewById<AppCompatImageView>(R.id.imageViewFB).setOnClickListener(
            MessageClickListener(this)
        )
        findViewById<AppCompatImageView>(R.id.imageViewShare).setOnClickListener(
            ShareAllClickListener(this)
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_image, menu)
        val builder = StringBuilder()
        val context = activity
        val wrapper = ContextWrapper(context)
        val filesDir = context.filesDir
        // The directory name is taken from filesDir's own name.
        val directory = wrapper.getDir(filesDir.name, Context.MODE_PRIVATE)
        // Saved JSON projects live in a json folder inside that private directory; when the folder
        // is first created, an empty .nomedia file is written into it.
        val mediaStorage = File(directory.absolutePath, "json")
        if (!mediaStorage.exists()) {
            mediaStorage.mkdirs()
            mediaStorage.mkdir()
            val file = File(mediaStorage, ".nomedia")
            val str = FileWriter(file)
            str.flush()
            str.close()
        }
        val absolutePath = builder.append(mediaStorage.absolutePath).append('/')
        val name = Constant.filesList[findViewById<ViewPager>(R.id.viewPagerImages).currentItem].name
        // Every "jpg" in the current image name becomes "json", e.g. card_3.jpg maps to
        // <dir>/json/card_3.json. Constant.filesList must not be empty here, since currentItem
        // indexes it.
        val path = absolutePath.append(name.replace("jpg", "json", false)).toString()
        optionsMenu = menu
        // Editing is offered only when the image has a saved JSON project beside it
        if (optionsMenu != null)
            optionsMenu!!.findItem(R.id.action_edit_card).setVisible(File(path).exists())
        if (optionsMenu != null && File(path).exists())
            // When a project file exists, EditCardRunnable is posted to run 500 ms later on this
            // thread's looper.
            Handler().postDelayed(EditCardRunnable(this), 500)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
            R.id.action_edit_card -> {
                // elapsedRealtime is monotonic, so the gap does not change if the wall clock is
                // changed. AppConstants.lastClickTime is shared, so a recent tap elsewhere also
                // counts.
                val currentClickTime = SystemClock.elapsedRealtime()
                val elapsedTime = currentClickTime - AppConstants.lastClickTime
                // Ignore repeated taps within 600 ms
                if (elapsedTime >= 600)
                {
                    // Worked example: last tap at 10,000 ms and this one at 10,400 ms gives 400,
                    // so it is dropped; at 10,700 it passes and the stamp moves to now.
                    AppConstants.lastClickTime = SystemClock.elapsedRealtime()
                    // The editor gets the current page's absolute path and file name with isEdit
                    // set, and this screen then closes through the back dispatcher.
                    startActivity(Intent(activity, WorkSpaceActivity::class.java).putExtra("isEdit", true)
                        .putExtra("path", Constant.filesList[findViewById<ViewPager>(R.id.viewPagerImages).currentItem].absolutePath)
                        .putExtra("fileName", Constant.filesList[findViewById<ViewPager>(R.id.viewPagerImages).currentItem].name))
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        }
        // Handled and unhandled items alike return the superclass result.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds one page per file. The view returned from instantiateItem is itself the key object,
     * and isViewFromObject compares it to the given view by equality.
     */
    inner class ImageSlideAdapter(private val context: Context, private val fileList: List<File>) :
        PagerAdapter() {
        override fun getCount(): Int {
            return fileList.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.adapter_item_image, container, false)
            try {
                val bmOptions = BitmapFactory.Options()
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                bmOptions.inJustDecodeBounds = true

                BitmapFactory.decodeFile(fileList[position].absolutePath, bmOptions)
                val photoW = bmOptions.outWidth
                val photoH = bmOptions.outHeight

                var isPortrait = false
                if (photoH > photoW) {
                    isPortrait = true
                }
                // Height over width, e.g. 1080x1920 gives 1.7777778 and the constraint "H,
                // 1:1.7777778", so the card's height is its width times about 1.78; a square image
                // gives 1.0.
                val ratio = (photoH.toFloat()) / photoW

                val constraintSet = (ConstraintSet())
                constraintSet.clone(view.findViewById<ConstraintLayout>(R.id.layoutItemItem))
                constraintSet.setDimensionRatio(view.findViewById<CardView>(R.id.cardViewImages).id,
                    "H, " + "1" + ":" + ratio
                )
                constraintSet.applyTo(view.findViewById(R.id.layoutItemItem))

                // With memory and disk caching off, each bind reads the file again. Portrait
                // images get the ic_ph_p placeholder and error drawable, others ic_ph_s.
                Glide.with(context)
                    .asBitmap()
                    .load(fileList[position])
                    .apply(RequestOptions()
                        .dontAnimate()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(if (isPortrait) R.drawable.ic_ph_p else R.drawable.ic_ph_s)
                        .error(if (isPortrait) R.drawable.ic_ph_p else R.drawable.ic_ph_s))
                    .into(view.findViewById<AppCompatImageView>(R.id.imageViewImage))

            } catch (e: Exception) {
                // A failure here only skips sizing or loading; the page is still added below with
                // its click listener.
                e.printStackTrace()
            }
            view.findViewById<AppCompatImageView>(R.id.imageViewImage)
                .setOnClickListener(ImageClickListener(this@ImageActivity , this, position))
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Casts to ConstraintLayout, so the item layout's root must be one, matching the view
            // returned by instantiateItem.
            container.removeView(`object` as ConstraintLayout?)
        }
    }

}
