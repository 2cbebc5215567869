/*
 * The editor works in stages: onCreate reads the extras, gives the canvas the card's ratio and
 * wires every panel, then posts TemplateTask so that buildCanvas places each template element once
 * the canvas has a width. Elements live in per-type lists, in elementItems (each view with its
 * template ContentItem, in layer order) and, for photo frames, in FrameUtils.HORIZONTAL_LIST,
 * whose entry i is the photo path of maskList[i]. Selection is selectedElementType plus one slot
 * per type; the select methods set them and refreshSelection clears the other slots and marks the
 * view. showPanel(Int, Boolean) rebuilds the bottom panel's option rows, whose taps open the
 * panels that edit the selection. Saving captures the canvas, and buildProject writes each
 * element's current place, size and style back into its ContentItem in 1500-wide card pixels.
 */
package com.drabelix.card.maker.free.greetings.main

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.CoroutineAsyncTask
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.constants.ElementType
import com.drabelix.card.maker.free.greetings.constants.TextCaseType
import com.drabelix.card.maker.free.greetings.constants.ViewMoveType
import com.drabelix.card.maker.free.greetings.db.FontTypeTable
import com.drabelix.card.maker.free.greetings.gallery.model.GalleryData
import com.drabelix.card.maker.free.greetings.gallery.view.PickerActivity
import com.drabelix.card.maker.free.greetings.model.BottomPanelItem
import com.drabelix.card.maker.free.greetings.model.ColorNameItem
import com.drabelix.card.maker.free.greetings.model.ContentItem
import com.drabelix.card.maker.free.greetings.model.DataBean
import com.drabelix.card.maker.free.greetings.model.FilterItem
import com.drabelix.card.maker.free.greetings.model.FrameItem
import com.drabelix.card.maker.free.greetings.views.BGImageView
import com.drabelix.card.maker.free.greetings.views.CustomEditText
import com.drabelix.card.maker.free.greetings.views.DrawableImageView
import com.drabelix.card.maker.free.greetings.views.ObjImageView
import com.drabelix.card.maker.free.greetings.views.ScaleImageView
import com.drabelix.card.maker.free.greetings.views.StrokeImageView
import com.drabelix.card.maker.free.greetings.views.pickerview.ColorPickerView
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView
import com.google.gson.Gson
import java.io.File
import kotlin.math.max
import kotlin.math.roundToInt
import unnamed.AdManager
import unnamed.AnimationHelper
import unnamed.AppConstants
import unnamed.AppSettingsClickListener
import unnamed.BackgroundClickListener
import unnamed.BillingActivity
import unnamed.BottomPanelItemClickListener
import unnamed.ClearCanvasDialogListener
import unnamed.ColorAdapter
import unnamed.ColorItemClickListener
import unnamed.ColorListAdapter
import unnamed.ColorPickListener
import unnamed.ColorPickerLayoutListener
import unnamed.ColorScrollRunnable
import unnamed.Constants
import unnamed.DebouncedClickListener
import unnamed.DrawableImageClickListener
import unnamed.FilterThumbnailAdapter
import unnamed.FontStyleAdapter
import unnamed.FrameImageLoader
import unnamed.FrameUtils
import unnamed.GradientAdapter
import unnamed.GradientApplyRunnable
import unnamed.HoldRepeatTouchListener
import unnamed.InterstitialAndRewardedAdManager
import unnamed.ItemClickListener
import unnamed.MaskClickListener
import unnamed.MaskableDrawable
import unnamed.ObjImageClickListener
import unnamed.RepeatMoveTouchListener
import unnamed.RepeatMoveTouchListener2
import unnamed.RepeatTouchListener
import unnamed.ScrollToPositionTask
import unnamed.Sticker
import unnamed.StickerDismissListener
import unnamed.StickerRotateSyncRunnable
import unnamed.StickerTouchListener2
import unnamed.TemplateFiles
import unnamed.TextArtView
import unnamed.TextRotateClickListener
import unnamed.TextStickerClickListener
import unnamed.TintSelectListener
import unnamed.ToolTipPositioner
import unnamed.TooltipAnimationRunnable
import unnamed.TouchRepeatListener
import unnamed.TouchRepeater
import unnamed.ViewIds
import unnamed.WorkSpaceClickListener
import unnamed.WorkSpaceItemClickListener
import unnamed.WorkSpaceKeyListener
import unnamed.WorkspaceTouchListener
import unnamed.WorkspaceTouchListener2
import unnamed.createFilterItems
import unnamed.createGradientItems
import unnamed.getPathFromUri
import unnamed.rotateBitmap

/**
 * The card editor. It opens a downloaded template (extras "item", "isPortrait", "serverId",
 * "templateName") or a saved card ("isEdit", "path", "fileName"), builds the card from the
 * template's elements on a canvas that stands for 1500 x 2100 (portrait) or 1500 x 1500 pixels,
 * lets the user change them and saves the card image with its project JSON.
 */
class WorkSpaceActivity : BillingActivity(), ScaleImageView.ImageTouchListener,
    TextArtView.ViewChangeListener, TextArtView.EditListener {

    /**
     * The constants here are shared with the listener classes that the editor hands itself to.
     */
    companion object {
        /** Request code of the text screen (TextWorkSpaceActivity). */
        const val REQUEST_CODE = 101

        /** Request code of the gallery picker, and of the storage permission asked before it. */
        const val GALLERY_CODE = 102

        /** The template's coordinates are pixels of a canvas this wide. */
        const val CANVAS_WIDTH = 1500

        /** Option rows of the bottom panel (showPanel(Int, Boolean)). */
        const val OPTIONS_FRAME = 0
        /**
         * OPTIONS_TEXT gets the text rows; OPTIONS_ELEMENT has no branch of its own in showPanel
         * and gets the colour, delete, opacity and done rows of the else branch.
         */
        const val OPTIONS_TEXT = 1
        const val OPTIONS_ELEMENT = 2
        const val OPTIONS_STICKER = 3

        /** Pixels a move button shifts the selection per step. */
        const val MOVE_STEP = 5

        /**
         * Hides option panels: each flag set hides its panel (colours, gradients, tints, colour
         * bars, fonts, text case, opacity, rotate, move, size, filters, spacing, colour picker). As a
         * Kotlin default-argument call seen from Java, bit i of [defaults] set means flag i takes
         * its default, true; 8191 hides every panel.
         */
        @JvmStatic
        fun setPanelsVisible(
            activity: WorkSpaceActivity, hideColors: Boolean, hideGradients: Boolean,
            hideTints: Boolean, hideColorBars: Boolean, hideFonts: Boolean, hideTextCase: Boolean,
            hideOpacity: Boolean, hideRotate: Boolean, hideMove: Boolean, hideSize: Boolean,
            hideFilters: Boolean, hideSpacing: Boolean, hideColorPicker: Boolean, defaults: Int
        ) {
            // Entry i of this array lines up with entry i of optionPanels(), and with bit i of
            // defaults.
            val hide = booleanArrayOf(
                hideColors, hideGradients, hideTints, hideColorBars, hideFonts, hideTextCase,
                hideOpacity, hideRotate, hideMove, hideSize, hideFilters, hideSpacing, hideColorPicker
            )
            val panels = activity.optionPanels()
            for (i in hide.indices) {
                // Example: hideAllOptionLayouts passes all false with 8191 = 2^13 − 1, so all 13
                // bits are set and every panel goes; defaults 0 with only hideFonts true hides
                // just panels[4]. A panel whose flag is false and whose bit is clear is left as it
                // is, never shown.
                if (defaults and (1 shl i) != 0 || hide[i]) {
                    // setPanelVisibility stops any animation running on the panel before it sets
                    // GONE.
                    activity.setPanelVisibility(panels[i], View.GONE)
                }
            }
        }

        /**
         * Selects a photo frame: its options in the bottom panel, FrameUtils' selected frame (which
         * may then be panned and zoomed) and the frame a picked photo goes into.
         */
        @JvmStatic
        fun selectMask(activity: WorkSpaceActivity, mask: ScaleImageView) {
            // Moving from one frame to another keeps the panels as they are; only a change of type
            // resets them and shows the frame rows.
            if (activity.selectedElementType != ElementType.MASK) {
                activity.selectedElementType = ElementType.MASK
                activity.hideAllOptionLayouts()
                activity.showPanel(OPTIONS_FRAME, false)
            }
            activity.selectedMask = mask
            // A frame's frameTag is its index in maskList, so the selected tag, currentIndex and
            // the frame's path entry all agree.
            FrameUtils.selectedTag = mask.frameTag
            FrameUtils.currentIndex = activity.maskList.indexOf(mask)
            // With the type MASK, refreshSelection keeps selectedMask and draws the selection
            // border on it.
            activity.refreshSelection()
            // The swap tip is queued on the frame so it is placed after layout; this method does
            // not set the flag itself.
            if (!activity.storeUserData.readBoolean(Constants.KEY_SWAP_TIP_SHOWN)) {
                mask.post(ToolTipPositioner(mask, activity))
            }
        }
    }

    /**
     * Name of the template's folder under the image dir and of its JSON; FrameUtils gets it too,
     * and on a re-edit TemplateTask takes it from the project.
     */
    @JvmField
    var templateName: String = ""
    /**
     * The template's server id; TemplateTask takes it from the project when the project has one,
     * and buildProject saves it.
     */
    var serverId: String = ""
    /**
     * Chooses the canvas ratio, 1500:2100 or 1:1, and the "P" or "S" type the save screen gets.
     */
    var isPortrait = true
    /**
     * True when a saved card is opened again: TemplateTask then reads its project from the JSON
     * dir instead of the template.
     */
    var isEdit = false
    var dataBean: DataBean? = null

    /** The saved card being edited again (isEdit): its image and its file name. */
    var cardPath: String = ""
    /**
     * The saved image's file name; with "jpg" replaced by "json" it names the project, so
     * "card_5.jpg" is read back from "card_5.json".
     */
    var cardFileName: String = ""

    /** The card as last loaded; save keeps its template fields. */
    var frameItem: FrameItem? = null

    /** Set once a frame's photo has been loaded. */
    @JvmField
    var imageLoaded = false

    /** What a picked photo is for: 0 fills the photo frames, 1 becomes a sticker. */
    @JvmField
    var imagePickMode = 0

    /** Undo steps of the card; the editor records none, a reset clears them. */
    @JvmField
    val historyManager = ArrayList<FrameItem>()

    /**
     * NONE while nothing is selected; back and a tap on the workspace return to it through
     * selectElement(-1, false).
     */
    @JvmField
    var selectedElementType: ElementType = ElementType.NONE

    // The selected element, one slot per element type; only the current type's slot is set.
    @JvmField
    var selectedBg: BGImageView? = null
    @JvmField
    var selectedLineText: DrawableImageView? = null
    @JvmField
    var selectedText: StrokeImageView? = null
    @JvmField
    var selectedMask: ScaleImageView? = null
    @JvmField
    var selectedSticker: ObjImageView? = null
    @JvmField
    var selectedTextLayout: TextArtView? = null

    // Selection slots of element kinds this editor does not have; the listeners clear them.
    var selectedShape: View? = null
    var selectedBorder: View? = null
    var selectedFrame: View? = null
    var selectedImageLayout: View? = null
    var selectedLine: View? = null
    var sub_image: View? = null
    var hue_selected_image: View? = null
    var postereffect_selected_image: View? = null
    var copy_selected_image: View? = null
    var sticker_selected_image: View? = null
    var texteditor_selected_image: View? = null

    // The card's elements by type, in the order they were added.
    @JvmField
    val bgImageList = ArrayList<BGImageView>()
    @JvmField
    val lineTextList = ArrayList<DrawableImageView>()
    @JvmField
    val textList = ArrayList<StrokeImageView>()
    @JvmField
    val stickerList = ArrayList<ObjImageView>()
    /**
     * A frame's position here is its frameTag, its tag and the index of its path in
     * FrameUtils.HORIZONTAL_LIST; frames are only appended, and cleared only by resetWorkspace
     * together with that list.
     */
    @JvmField
    val maskList = ArrayList<ScaleImageView>()
    /**
     * openTextEditor sends a text's position here as "textIndex", and onActivityResult finds the
     * text by it again.
     */
    @JvmField
    val textViews = ArrayList<TextArtView>()

    /** One progress view per photo frame, shown while its photo loads. */
    @JvmField
    val loadingViews = ArrayList<View>()

    /** Every element of the card with its template item, in layer order. */
    private val elementItems = LinkedHashMap<View, ContentItem>()

    /** The unfiltered photo of each frame and the rotation it had then; filters start from it. */
    private val frameOriginals = HashMap<ScaleImageView, Pair<Bitmap, Float>>()

    /**
     * The first five entries are the eyedropper, hex code, colour bars, gradients and one more
     * special entry; the palette colours follow.
     */
    @JvmField
    val colorItems = ArrayList<ColorNameItem>()
    /**
     * Entry 0 is "no tint", then the same palette as colorItems.
     */
    @JvmField
    val tintColors = ArrayList<ColorNameItem>()
    @JvmField
    val optionItems = ArrayList<BottomPanelItem>()
    @JvmField
    val filterList = ArrayList<FilterItem>()
    /**
     * Rebuilt by prepareFontStyles each time the font panel opens; fontStyleAdapter shows this
     * same list.
     */
    val fontTypes = ArrayList<FontTypeTable>()

    @JvmField
    var optionsAdapter: OptionsAdapter? = null
    @JvmField
    var colorAdapter: ColorListAdapter? = null
    @JvmField
    var tintAdapter: ColorAdapter? = null
    @JvmField
    var gradientAdapter: GradientAdapter? = null
    @JvmField
    var filterAdapter: FilterThumbnailAdapter? = null
    @JvmField
    var fontStyleAdapter: FontStyleAdapter? = null

    /** The colour the selection had when the eyedropper opened; cancel puts it back. */
    private var colorBeforePick: Int? = null

    /** Tag of the next text the user adds (template elements are tagged by their index). */
    private var nextTextTag = 1000

    /**
     * A missing view is stored as null, but since the map then returns null either way, the next
     * call looks the id up again.
     */
    private val cachedViews = HashMap<Int, View?>()

    /** The save screen closes the editor when the user leaves it for good. */
    private val draftsReceiver = object : BroadcastReceiver() {
        // Any ACTION_REFRESH_DRAFTS broadcast closes the editor, whatever it carries.
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_space)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolBarWorkSpace))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""

        val extras = intent.extras
        // Without extras the editor opens as a new card from a template.
        isEdit = extras?.getBoolean("isEdit", false) ?: false
        // FrameUtils holds frame state (selected frame, frame paths, template name) in static
        // fields, so it is emptied before each card is built.
        FrameUtils.reset()
        if (isEdit) {
            // isEdit is only true when there are extras, so the !! here cannot meet null.
            cardPath = extras!!.getString("path", "")
            cardFileName = extras.getString("fileName", "")
            // The saved image tells the format: 1500 x 2100 portrait, 1500 x 1500 square.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // Only the size is decoded, no pixels.
            BitmapFactory.decodeFile(cardPath, bounds)
            // A file that cannot be read leaves outWidth not positive, and isPortrait then keeps
            // its default true.
            if (bounds.outWidth > 0) {
                // 1500 x 2100 gives portrait; 1500 x 1500 gives square, since the height must be
                // greater.
                isPortrait = bounds.outHeight > bounds.outWidth
            }
        } else {
            // The DataBean of the tapped template, when it was sent.
            dataBean = extras?.getSerializable("item") as DataBean?
            isPortrait = extras?.getBoolean("isPortrait", true) ?: true
            serverId = extras?.getString("serverId", "") ?: ""
            templateName = extras?.getString("templateName", "") ?: ""
        }
        // TemplateTask may set this again once the project names its template.
        FrameUtils.templateName = templateName

        val canvas = findCachedViewById(ViewIds.layoutWorkSpaceChild) as RelativeLayout
        val canvasParams = canvas.layoutParams as ConstraintLayout.LayoutParams
        // "1500:2100" is the 5:7 card, "1:1" the square one; ConstraintLayout sizes the canvas to
        // it.
        canvasParams.dimensionRatio = if (isPortrait) "1500:2100" else "1:1"
        canvas.layoutParams = canvasParams
        val pickerParams = findCachedViewById(ViewIds.colorPickerView)!!.layoutParams as ConstraintLayout.LayoutParams
        // The colour picker gets the same ratio, so the canvas capture shown in it has the same
        // shape.
        pickerParams.dimensionRatio = canvasParams.dimensionRatio
        findCachedViewById(ViewIds.colorPickerView)!!.layoutParams = pickerParams

        val workSpace = findCachedViewById(ViewIds.layoutWorkSpace)!!
        workSpace.setOnClickListener(WorkSpaceClickListener(this))
        workSpace.setOnTouchListener(WorkspaceTouchListener(this))
        // The loading-failed message; DebouncedClickListener is given the activity when the
        // message is tapped.
        findCachedViewById(ViewIds.layoutContentLoading)!!.setOnClickListener(DebouncedClickListener(this))

        // setupOptionLists creates optionsAdapter, which showPanel dereferences with !!, so it
        // runs before any element can be selected.
        setupOptionLists()
        setupTextControls()
        setupColorControls()
        stickerLayer().setOnStickerOperationListener(StickerListener())

        // Context.RECEIVER_NOT_EXPORTED exists from API 33; with it only broadcasts sent by this
        // app reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(draftsReceiver, IntentFilter(AppConstants.ACTION_REFRESH_DRAFTS), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(draftsReceiver, IntentFilter(AppConstants.ACTION_REFRESH_DRAFTS))
        }

        // The elements are placed in canvas pixels, so the card is built once the canvas has its size.
        canvas.post { TemplateTask().execute() }
    }

    override fun onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the exception is caught and printed.
            unregisterReceiver(draftsReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_work_space, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
            // A new text is added in the middle of the card and selected.
            R.id.action_add_text -> addText()
            R.id.action_add_sticker -> {
                // The mode is set before the picker opens, so that its result becomes a sticker
                // and not a frame photo.
                imagePickMode = 1
                // A sticker takes one photo.
                requestImagePick(1)
            }
            R.id.action_preview -> showPreview()
            R.id.action_clear_canvas -> {
                // Clearing only happens in ClearCanvasDialogListener, after the user confirms;
                // "no" closes the dialog and nothing changes.
                val dialog = AlertDialog.Builder(this)
                    .setMessage(R.string.clear_canvas_warning)
                    .setPositiveButton(R.string.label_yes, ClearCanvasDialogListener(this))
                    .setNegativeButton(R.string.label_no, null)
                    .create()
                dialog.show()
            }
            // saveCard captures the card, writes the image and the project, then opens the save
            // screen.
            R.id.action_save_card -> saveCard()
        }
        // The menu's own items are handled above; the superclass result is returned for every
        // item.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The first back leaves the selection, the next one the editor.
        if (selectedElementType != ElementType.NONE) {
            selectElement(-1, false)
        } else {
            super.onBackPressed()
        }
    }

    /** The activity's views by id, looked up once. */
    fun findCachedViewById(id: Int): View? {
        // The first lookup goes through findViewById; later calls read the map.
        var view = cachedViews[id]
        if (view == null) {
            view = findViewById(id)
            cachedViews[id] = view
        }
        return view
    }

    // ---------------------------------------------------------------- loading the card

    /**
     * Reads the card (the template's JSON, or the saved project's for a re-edit), installs the
     * template's fonts and builds the canvas from it.
     */
    inner class TemplateTask : CoroutineAsyncTask<Void, Void, FrameItem>() {
        /**
         * The loading view covers the canvas while the card is read.
         */
        override fun onPreExecute() {
            setLoading(true)
            // A retry hides the message that a failed read showed.
            findCachedViewById(ViewIds.layoutContentLoading)!!.visibility = View.GONE
        }

        override fun doInBackground(vararg params: Void?): FrameItem? {
            return try {
                val json = if (isEdit) {
                    // A re-edit reads its project: the card's image name with "jpg" replaced by
                    // "json", in the JSON dir.
                    File(TemplateFiles.getJsonDir(this@WorkSpaceActivity), cardFileName.replace("jpg", "json")).readText()
                } else {
                    // A new card reads the downloaded template's JSON by its name.
                    TemplateFiles.readTemplateJson(this@WorkSpaceActivity, templateName)
                }
                // Gson fills a FrameItem, with its data list of ContentItems, from the JSON.
                val frame = Gson().fromJson(json, FrameItem::class.java)
                // Fonts are installed before buildCanvas, so setTextFont finds their files.
                MyApplication.instance.installTemplateFonts(this@WorkSpaceActivity, json, frame.templateName)
                frame
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        override fun onPostExecute(result: FrameItem?) {
            setLoading(false)
            if (result == null) {
                // The card could not be read: a tap on the message tries again.
                findCachedViewById(ViewIds.layoutContentLoading)!!.visibility = View.VISIBLE
                return
            }
            frameItem = result
            // Empty names in the JSON keep the values taken from the extras.
            if (result.templateName.isNotEmpty()) {
                templateName = result.templateName
            }
            if (result.serverId.isNotEmpty()) {
                serverId = result.serverId
            }
            FrameUtils.templateName = templateName
            // buildCanvas runs on the main thread because it creates views.
            buildCanvas(result)
        }
    }

    /** Places every element of the card on the canvas, in layer order. */
    fun buildCanvas(frame: FrameItem) {
        // Elements go into two layers: bgLayout for backgrounds, frames and "b"-type elements,
        // objectView for the others.
        val canvas = findCachedViewById(ViewIds.layoutWorkSpaceChild) as RelativeLayout
        val bgLayout = findCachedViewById(ViewIds.bgLayout) as RelativeLayout
        val objectView = findCachedViewById(ViewIds.objectView) as RelativeLayout
        // Screen pixels per card pixel: a canvas 1080 px wide gives 0.72, so an element at x 750
        // gets a left margin of 540.
        val scale = canvas.width.toFloat() / CANVAS_WIDTH
        val templateDir = File(TemplateFiles.getImageDir(this), templateName)
        // The index of an element in data becomes its tag, and the order of data is the order the
        // views are added, so later elements lie above earlier ones in the same layer.
        for ((index, item) in frame.data.withIndex()) {
            try {
                val params = RelativeLayout.LayoutParams((item.w * scale).roundToInt(), (item.h * scale).roundToInt())
                params.leftMargin = (item.x * scale).roundToInt()
                params.topMargin = (item.y * scale).roundToInt()
                val image = if (item.img.isNotEmpty()) File(templateDir, item.img) else null
                // Element types other than these are skipped.
                when (item.type) {
                    "bg" -> {
                        val view = BGImageView(this)
                        view.scaleType = ImageView.ScaleType.FIT_XY
                        // An image wins over the colour; with neither the background stays empty.
                        if (image != null && image.exists()) {
                            view.setImageBitmap(BitmapFactory.decodeFile(image.absolutePath))
                            view.originalFilePath = image.absolutePath
                        } else if (item.bgc.isNotEmpty()) {
                            view.colorName = item.bgc
                            view.setBgColor(Color.parseColor(item.bgc))
                        }
                        // The gradient is drawn at the size from params, as the view has no size
                        // yet.
                        if (item.isGradient == 1 && item.gradientResourceName.isNotEmpty()) {
                            applyBackgroundGradient(view, item.gradientResourceName, params.width, params.height)
                        }
                        view.setElementAlpha(item.viewAlpha)
                        view.setOnClickListener(BackgroundClickListener(this, view))
                        bgImageList.add(view)
                        addElement(bgLayout, view, params, item, index)
                    }
                    "draw" -> {
                        val view = DrawableImageView(this)
                        // The card's viewType decides the layer: "b" puts shapes and strokes in
                        // bgLayout.
                        view.viewType = frame.viewType
                        view.scaleType = ImageView.ScaleType.FIT_XY
                        if (image != null && image.exists()) {
                            view.setImageBitmap(BitmapFactory.decodeFile(image.absolutePath))
                            // A shape image is tinted with the element's colour.
                            if (item.clr.isNotEmpty()) {
                                view.backgroundColor = item.clr
                                view.imageTintList = ColorStateList.valueOf(Color.parseColor(item.clr))
                            }
                        } else {
                            // No image: the element is a plain shape in its colour.
                            view.shapeType = if (item.shp == "oval" || item.shp == "circle") 1 else 0
                            // The radius is scaled to screen pixels like the other sizes.
                            view.shapeRadius = (item.radi * scale).toFloat()
                            if (item.clr.isNotEmpty()) view.backgroundColor = item.clr
                            // With no colour in the template the view's own default
                            // backgroundColor string is parsed.
                            view.bgColor = Color.parseColor(view.backgroundColor)
                        }
                        if (item.isGradient == 1 && item.gradientResourceName.isNotEmpty()) {
                            // loadGradientResource needs the view's size, so it is posted until
                            // after layout.
                            view.post { view.loadGradientResource(item.gradientResourceName, view.width, view.height) }
                        }
                        view.setElementAlpha(item.viewAlpha)
                        view.setOnClickListener(DrawableImageClickListener(this, view))
                        lineTextList.add(view)
                        addElement(if (view.viewType == "b") bgLayout else objectView, view, params, item, index)
                    }
                    "stro" -> {
                        val view = StrokeImageView(this)
                        view.viewType = frame.viewType
                        // stroWidth and stroRadius keep the template values; strokeWidth is the
                        // scaled one, at least 1 px: str_w 1 at scale 0.72 rounds to 1, str_w 0.5
                        // rounds to 0 and is raised to 1.
                        view.stroWidth = item.str_w
                        view.stroRadius = item.str_r
                        view.strokeWidth = max(1, (item.str_w * scale).roundToInt())
                        view.strokeCorner = (item.str_r * scale).roundToInt()
                        view.shapeType = if (item.shp == "oval" || item.shp == "circle") 1 else 0
                        // The inside is transparent: only the outline shows.
                        view.bgColor = Color.TRANSPARENT
                        if (item.str_c.isNotEmpty()) view.stroColor = item.str_c
                        // With no colour in the template the view's default stroColor is used.
                        view.setStrokeColor(Color.parseColor(view.stroColor))
                        if (item.isGradient == 1 && item.gradientResourceName.isNotEmpty()) {
                            view.post { view.loadGradientResource(item.gradientResourceName, view.width, view.height) }
                        }
                        view.setElementAlpha(item.viewAlpha)
                        // A stroke is selected on tap; tapping the selected one again does
                        // nothing.
                        view.setOnClickListener { selectStroke(view) }
                        textList.add(view)
                        addElement(if (view.viewType == "b") bgLayout else objectView, view, params, item, index)
                    }
                    "mask" -> addFrame(bgLayout, params, item, index, image)
                    "obj" -> {
                        val view = ObjImageView(this)
                        view.scaleType = ImageView.ScaleType.FIT_XY
                        if (image != null && image.exists()) {
                            view.setImageBitmap(BitmapFactory.decodeFile(image.absolutePath))
                            view.originalFilePath = image.absolutePath
                        }
                        // The object's image is its shape; its colour tints it.
                        view.tintEnabled = true
                        // Without a colour the object shows its image untinted by the template.
                        if (item.clr.isNotEmpty()) {
                            view.colorName = item.clr
                            view.bgColor = Color.parseColor(item.clr)
                        }
                        view.setElementAlpha(item.viewAlpha)
                        view.setOnClickListener(ObjImageClickListener(this, view))
                        stickerList.add(view)
                        // The gradient runnable is posted after the view is added, so it runs
                        // after layout.
                        addElement(objectView, view, params, item, index)
                        if (item.isGradient == 1 && item.gradientResourceName.isNotEmpty()) {
                            view.post(GradientApplyRunnable(view, item, this))
                        }
                    }
                    "tx" -> addTextElement(objectView, params, item, index)
                    "stk" -> addSticker(item.img, item)
                }
            } catch (e: Exception) {
                // One bad element, such as a colour string that Color.parseColor rejects, is
                // skipped and the rest of the card is still built.
                e.printStackTrace()
            }
        }
    }

    private fun addElement(parent: RelativeLayout, view: View, params: RelativeLayout.LayoutParams, item: ContentItem, index: Int) {
        // The tag is the template index, the number listeners and the tips find the element by.
        view.tag = index
        view.rotation = item.agl.toFloat()
        parent.addView(view, params)
        // elementItems keeps this same ContentItem object, which buildProject later updates in
        // place.
        elementItems[view] = item
    }

    /** A photo frame: the template's white shape masks the photo; empty it shows a placeholder. */
    private fun addFrame(parent: RelativeLayout, params: RelativeLayout.LayoutParams, item: ContentItem, index: Int, image: File?) {
        // The frame's number is its place in maskList, so frameTag, loadingViews and
        // HORIZONTAL_LIST share the index.
        val maskIndex = maskList.size
        val view = ScaleImageView(this)
        view.frameTag = maskIndex
        var maskBitmap = if (image != null && image.exists()) BitmapFactory.decodeFile(image.absolutePath) else null
        if (maskBitmap == null) {
            // With no mask image the frame is a white rectangle of its own size; at least 1 x 1,
            // since createBitmap rejects a zero size.
            maskBitmap = Bitmap.createBitmap(max(1, params.width), max(1, params.height), Bitmap.Config.ARGB_8888)
            maskBitmap.eraseColor(Color.WHITE)
        }
        view.setMaskBitmap(maskBitmap!!)
        view.maskFilePath = image?.absolutePath
        view.setImageTouchListener(this)
        maskList.add(view)
        // An empty path for this frame, added in step with maskList.
        FrameUtils.HORIZONTAL_LIST.add("")
        // addElement sets the tag to the template index, which the next step replaces.
        addElement(parent, view, params, item, index)
        // Frames are found by their tag as a number (ScaleImageView reads it as its frame tag).
        view.tag = maskIndex

        // One spinner per frame, at the same index as the frame in maskList.
        val loading = ProgressBar(this)
        val size = resources.getDimensionPixelSize(R.dimen.frame_loading_size)
        val loadingParams = RelativeLayout.LayoutParams(size, size)
        // The spinner is centred on the frame: margin 100, width 400 and size 48 put it at 276.
        loadingParams.leftMargin = params.leftMargin + (params.width - size) / 2
        loadingParams.topMargin = params.topMargin + (params.height - size) / 2
        // It shows only when the card names a photo for this frame.
        loading.visibility = if (item.picture.isNotEmpty()) View.VISIBLE else View.GONE
        parent.addView(loading, loadingParams)
        loadingViews.add(loading)
        // The placeholder is set once the frame has its size, so that it fits the frame.
        view.post { showFramePlaceholder(view) }
        // Posts run in order, so the placeholder is set before FrameImageLoader starts loading the
        // frame's photo.
        view.post(FrameImageLoader(maskIndex, item, this, view))
    }

    /** An empty frame shows its shape in the placeholder colour, fitted to the frame. */
    private fun showFramePlaceholder(mask: ScaleImageView) {
        // bgColor is set while FrameUtils.selectedTag points at this frame; the previous tag is
        // then put back, so the selection does not change.
        val selectedTag = FrameUtils.selectedTag
        FrameUtils.selectedTag = mask.frameTag
        mask.bgColor = ContextCompat.getColor(this, R.color.frame_placeholder)
        FrameUtils.selectedTag = selectedTag
    }

    /** A text of the card, with its font, colour, alignment, spacing and angle. */
    private fun addTextElement(parent: RelativeLayout, params: RelativeLayout.LayoutParams, item: ContentItem, index: Int) {
        // The text's box is larger than its text by inset on each side, for the handles: width 300
        // with inset 20 gives a box 340 wide; buildProject takes the inset off again.
        val inset = resources.getDimensionPixelSize(R.dimen.text_handle_inset)
        val width = params.width + 2 * inset
        val height = params.height + 2 * inset
        val view = TextArtView(
            this, parent, index, findCachedViewById(ViewIds.viewBaseHorizontal),
            findCachedViewById(ViewIds.viewBaseVertical), width, height, params.height.toFloat(), height, true
        )
        val textParams = view.layoutParams as RelativeLayout.LayoutParams
        // The box is moved up and left by the inset, so the text stays where the template put it.
        textParams.leftMargin = params.leftMargin - inset
        textParams.topMargin = params.topMargin - inset
        // As TextArtView's drag sets them: the box keeps its size past the card's right or bottom edge.
        textParams.rightMargin = -1000
        textParams.bottomMargin = -1000
        view.layoutParams = textParams
        view.tag = index
        view.setText(item.txt)
        if (item.clr.isNotEmpty()) view.setTextColor(Color.parseColor(item.clr))
        // The alignment index comes as a string; one that is not a number gives 1.
        view.setTextGravityIndex(item.aln.toIntOrNull() ?: 1)
        // The template stores spacings as decimals; the view takes whole numbers, rounded.
        view.setLatterSpacing(item.ls.roundToInt())
        view.setLineSpacing(item.lh.roundToInt())
        setTextFont(view, item.font)
        view.textView.alpha = item.viewAlpha
        view.setViewChangeListener(this)
        view.setEditListener(this)
        // Handles stay hidden until the text is selected.
        view.hideControls(true)
        parent.addView(view)
        // The text turns about its middle, and its gradient fits its box: both known once it is laid out.
        view.post {
            // Angle and gradient are posted because both need the laid-out size.
            view.setRotationAngle(item.agl.toFloat())
            if (item.isGradient == 1 && item.gradientResourceName.isNotEmpty()) applyTextGradient(view, item.gradientResourceName)
        }
        // The text is appended, so its textViews position is the last one.
        textViews.add(view)
        elementItems[view] = item
    }

    /** Sets a text's font by its file name: an installed font, else one in the template folder. */
    private fun setTextFont(view: TextArtView, fontName: String) {
        // The name is kept even when no file is found, so saving keeps the template's font.
        view.setFontName(fontName)
        if (fontName.isEmpty()) return
        // The installed font is looked for first, then the copy in the template's own folder.
        var path = TemplateFiles.findFontFile(this, fontName)
        if (path.isEmpty() || !File(path).exists()) {
            path = TemplateFiles.findTemplateFontFile(this, templateName, fontName)
        }
        // With neither file the text keeps the typeface it has.
        if (File(path).exists()) {
            view.setFont(Typeface.createFromFile(path))
        }
    }

    /** Adds a new text in the middle of the card, with the placeholder that asks for a double tap. */
    fun addText() {
        val canvas = findCachedViewById(ViewIds.layoutWorkSpaceChild) as RelativeLayout
        val objectView = findCachedViewById(ViewIds.objectView) as RelativeLayout
        val item = ContentItem()
        item.type = "tx"
        item.txt = getString(R.string.double_tap)
        item.clr = "#000000"
        item.aln = "1"
        // In card pixels the new text is 1050 x 225.
        item.w = CANVAS_WIDTH * 0.7
        item.h = CANVAS_WIDTH * 0.15
        val scale = canvas.width.toFloat() / CANVAS_WIDTH
        // canvas.width / scale is 1500, so x is (1500 − 1050) / 2 = 225; on a portrait card y is
        // about (2100 − 225) / 2 = 937.5.
        item.x = (canvas.width / scale - item.w) / 2
        item.y = (canvas.height / scale - item.h) / 2
        val params = RelativeLayout.LayoutParams((item.w * scale).roundToInt(), (item.h * scale).roundToInt())
        params.leftMargin = (item.x * scale).roundToInt()
        params.topMargin = (item.y * scale).roundToInt()
        // Tags for added texts count up from 1000.
        addTextElement(objectView, params, item, nextTextTag++)
        // The text just added is the last in textViews.
        selectText(textViews[textViews.size - 1])
    }

    /** Empties the workspace and builds the card again from its files. */
    fun resetWorkspace() {
        // Deselecting first leaves no selection slot holding a view that is about to be removed.
        selectElement(-1, false)
        (findCachedViewById(ViewIds.bgLayout) as RelativeLayout).removeAllViews()
        (findCachedViewById(ViewIds.objectView) as RelativeLayout).removeAllViews()
        bgImageList.clear()
        lineTextList.clear()
        textList.clear()
        stickerList.clear()
        maskList.clear()
        textViews.clear()
        loadingViews.clear()
        elementItems.clear()
        frameOriginals.clear()
        // The frame paths are emptied with maskList so their indices keep matching when the card
        // is rebuilt.
        FrameUtils.HORIZONTAL_LIST.clear()
        stickerLayer().stickers.clear()
        // The card is read again from its files: the template for a new card, the saved project
        // for a re-edit.
        TemplateTask().execute()
    }

    fun setLoading(loading: Boolean) {
        // The loading view is shown while the card is read, during a save and while a filter runs.
        findCachedViewById(ViewIds.layoutLoadingWorkSpace)!!.visibility = if (loading) View.VISIBLE else View.GONE
    }

    // ---------------------------------------------------------------- selection and panels

    /** The option panels, in the order of setPanelsVisible's flags. */
    fun optionPanels(): List<View> = listOf(
        ViewIds.recyclerViewTextColors, ViewIds.layoutGradients, ViewIds.recyclerViewTextTints,
        ViewIds.layoutColorSeekBar, ViewIds.layoutFontStyleOptions, ViewIds.layoutTextFormat,
        ViewIds.layoutTextOpacity, ViewIds.layoutTextRotate, ViewIds.layoutTextMove,
        ViewIds.layoutTextSize, ViewIds.recyclerViewImageFilters, ViewIds.layoutTextSpacing,
        ViewIds.layoutColorPicker
    ).map { findCachedViewById(it)!! }

    /** Shows one option panel. */
    fun showPanel(panel: View) {
        // A panel already showing is left alone, so opening it again does not restart its fade.
        if (panel.visibility != View.VISIBLE) {
            AnimationHelper.fadeIn(panel)
        }
    }

    /** Fills the bottom panel with the options of a kind of element (OPTIONS_FRAME, _TEXT, _ELEMENT). */
    fun showPanel(options: Int, animate: Boolean) {
        // optionItems is the list OptionsAdapter shows, so it is emptied and refilled here before
        // notifyDataSetChanged.
        optionItems.clear()
        val listener: AdapterView.OnItemClickListener
        when (options) {
            OPTIONS_FRAME -> {
                // The order of the rows is the position each listener switches on; the frame rows
                // go to WorkSpaceItemClickListener.
                addOption(R.drawable.ic_option_photo, R.string.option_photo)
                addOption(R.drawable.ic_option_delete, R.string.option_remove)
                addOption(R.drawable.ic_option_filter, R.string.option_filter)
                addOption(R.drawable.ic_option_tint, R.string.option_tint)
                addOption(R.drawable.ic_option_opacity, R.string.option_opacity)
                addOption(R.drawable.ic_option_rotate, R.string.option_rotate)
                addOption(R.drawable.ic_option_done, R.string.option_done)
                listener = WorkSpaceItemClickListener(this)
            }
            OPTIONS_TEXT -> {
                // Positions 0..11, in the order TextOptionClickListener handles them.
                addOption(R.drawable.ic_option_edit, R.string.option_edit)
                addOption(R.drawable.ic_option_font, R.string.option_font)
                addOption(R.drawable.ic_option_color, R.string.option_color)
                addOption(R.drawable.ic_option_case, R.string.option_case)
                addOption(R.drawable.ic_option_align, R.string.option_align)
                addOption(R.drawable.ic_option_spacing, R.string.option_spacing)
                addOption(R.drawable.ic_option_rotate, R.string.option_rotate)
                addOption(R.drawable.ic_option_move, R.string.option_move)
                addOption(R.drawable.ic_option_size, R.string.option_size)
                addOption(R.drawable.ic_option_opacity, R.string.option_opacity)
                addOption(R.drawable.ic_option_delete, R.string.option_delete)
                addOption(R.drawable.ic_option_done, R.string.option_done)
                listener = TextOptionClickListener()
            }
            OPTIONS_STICKER -> {
                // Positions 0..4, in the order StickerOptionClickListener handles them.
                addOption(R.drawable.ic_option_rotate, R.string.option_rotate)
                addOption(R.drawable.ic_option_move, R.string.option_move)
                addOption(R.drawable.ic_option_size, R.string.option_size)
                addOption(R.drawable.ic_option_delete, R.string.option_delete)
                addOption(R.drawable.ic_option_done, R.string.option_done)
                listener = StickerOptionClickListener()
            }
            else -> {
                // Colour, delete, opacity, done: the rows of strokes, shapes and the kinds that
                // have no rows of their own.
                addOption(R.drawable.ic_option_color, R.string.option_color)
                addOption(R.drawable.ic_option_delete, R.string.option_delete)
                addOption(R.drawable.ic_option_opacity, R.string.option_opacity)
                addOption(R.drawable.ic_option_done, R.string.option_done)
                listener = BottomPanelItemClickListener(this)
            }
        }
        // The listener is swapped on the one adapter; its rows read it when tapped.
        optionsAdapter!!.itemClickListener = listener
        optionsAdapter!!.notifyDataSetChanged()
        val panel = findCachedViewById(ViewIds.recyclerViewBottomPanel) as RecyclerView
        // A new set of rows starts at its first one.
        panel.scrollToPosition(0)
        if (animate) AnimationHelper.fadeIn(panel) else panel.visibility = View.VISIBLE
    }

    private fun addOption(icon: Int, name: Int) {
        optionItems.add(BottomPanelItem(icon, getString(name), false))
    }

    fun setPanelVisibility(panel: View, visibility: Int) {
        // A running fade is stopped first, then the visibility is set at once.
        panel.clearAnimation()
        panel.visibility = visibility
    }

    /** Hides every option panel. */
    fun hideAllOptionLayouts() {
        // 8191 sets all 13 default bits, so every flag counts as true.
        setPanelsVisible(this, false, false, false, false, false, false, false, false, false, false, false, false, false, 8191)
    }

    /**
     * After a selection changed: only the current type's slot stays set, the selected element
     * is marked and the text handles show on the selected text only.
     */
    fun refreshSelection() {
        val type = selectedElementType
        // Each slot but the current type's is cleared, so a stale element can neither be drawn as
        // selected nor be edited.
        if (type != ElementType.BG) selectedBg = null
        if (type != ElementType.DRAW) selectedLineText = null
        if (type != ElementType.STRO) selectedText = null
        if (type != ElementType.MASK) {
            selectedMask = null
            // -1 is no frame selected.
            FrameUtils.selectedTag = -1
        }
        if (type != ElementType.OBJ) selectedSticker = null
        if (type != ElementType.TX) selectedTextLayout = null
        // Only a sticker selection keeps the layer's current sticker.
        if (type != ElementType.STK) stickerLayer().setCurrentSticker(null)
        // Texts and stickers are not marked with the border: texts show their handles, the layer
        // marks its sticker.
        val selected: View? = when (type) {
            ElementType.BG -> selectedBg
            ElementType.DRAW -> selectedLineText
            ElementType.STRO -> selectedText
            ElementType.MASK -> selectedMask
            ElementType.OBJ -> selectedSticker
            else -> null
        }
        for (view in elementItems.keys) {
            if (view is TextArtView) {
                if (view === selectedTextLayout) view.showControls(true) else view.hideControls(true)
            } else if (view === selected) {
                // The selected element gets the selection border as its background.
                view.setBackgroundResource(R.drawable.drawable_selection_border)
            } else {
                view.background = null
            }
        }
        // With nothing selected the option rows go too.
        if (type == ElementType.NONE) {
            setPanelVisibility(findCachedViewById(ViewIds.recyclerViewBottomPanel)!!, View.GONE)
        }
    }

    /** -1 leaves every selection; an index selects that text. */
    fun selectElement(index: Int, animate: Boolean) {
        // Any index outside textViews acts like -1: with 3 texts, index 3 leaves the selection.
        if (index < 0 || index >= textViews.size) {
            selectedElementType = ElementType.NONE
            hideAllOptionLayouts()
            refreshSelection()
        } else {
            selectText(textViews[index])
            // animate only fades in the bottom panel; the rows are set by selectText.
            if (animate) AnimationHelper.fadeIn(findCachedViewById(ViewIds.recyclerViewBottomPanel)!!)
        }
    }

    fun selectText(view: TextArtView) {
        // Tapping the selected text again keeps the panels that are open; another text or another
        // type resets them and shows the text rows.
        if (selectedElementType != ElementType.TX || selectedTextLayout !== view) {
            selectedElementType = ElementType.TX
            hideAllOptionLayouts()
            showPanel(OPTIONS_TEXT, false)
        }
        selectedTextLayout = view
        refreshSelection()
    }

    private fun selectStroke(view: StrokeImageView) {
        // The stroke already selected returns early, without even refreshing the selection.
        if (selectedText === view) return
        if (selectedElementType != ElementType.STRO) {
            selectedElementType = ElementType.STRO
            hideAllOptionLayouts()
            // Strokes get the colour, delete, opacity and done rows handled by
            // BottomPanelItemClickListener.
            showPanel(OPTIONS_ELEMENT, false)
        }
        selectedText = view
        refreshSelection()
    }

    /** After an element was deleted: nothing stays selected. */
    fun refreshLayers() {
        // An element that was deleted may have been the selection, so the selection is left.
        selectElement(-1, false)
    }

    /** A tap on the workspace around the card leaves the selection. */
    fun handleClick() {
        selectElement(-1, false)
    }

    /** Any touch on the workspace closes the tips that are showing. */
    fun onWorkspaceTouched() {
        // Both tips go on any touch of the workspace, whatever the touch then does.
        findCachedViewById(ViewIds.frameSwapToolTips)!!.visibility = View.GONE
        findCachedViewById(ViewIds.frameImageTintToolTips)!!.visibility = View.GONE
    }

    /** The bottom panel's options: icon, name and, for a tint, the tint's colour. */
    inner class OptionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var itemClickListener: AdapterView.OnItemClickListener? = null

        /**
         * The count follows optionItems, which showPanel refills.
         */
        override fun getItemCount(): Int = optionItems.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(this@WorkSpaceActivity).inflate(R.layout.adapter_item_bottom_panel, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = optionItems[position]
            val icon = holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewItemPanel)
            icon.setImageResource(item.resId)
            // Rows without a tint colour show their icon untinted.
            icon.imageTintList = if (item.tintColor.isNotEmpty()) ColorStateList.valueOf(Color.parseColor(item.tintColor)) else null
            holder.itemView.findViewById<AppCompatTextView>(ViewIds.textViewItemPanel).text = item.name
            // The lambda reads itemClickListener when the row is tapped, so a listener that
            // showPanel set later still reaches existing rows.
            holder.itemView.setOnClickListener(ItemClickListener(position) { itemClickListener })
        }
    }

    /** The text options: edit, font, colour, case, alignment, spacing, rotate, move, size, opacity, delete, done. */
    inner class TextOptionClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Without a selected text the options do nothing.
            val text = selectedTextLayout ?: return
            (findCachedViewById(ViewIds.recyclerViewBottomPanel) as RecyclerView).smoothScrollToPosition(position)
            // Alignment (4) acts at once, so it leaves the open panel showing.
            if (position != 4) hideAllOptionLayouts()
            when (position) {
                0 -> openTextEditor(text)
                1 -> {
                    prepareFontStyles()
                    showPanel(findCachedViewById(ViewIds.layoutFontStyleOptions)!!)
                }
                2 -> {
                    showPanel(findCachedViewById(ViewIds.recyclerViewTextColors)!!)
                    prepareTextColors()
                }
                3 -> showPanel(findCachedViewById(ViewIds.layoutTextFormat)!!)
                // Each tap steps the alignment 0, 1, 2, then back to 0.
                4 -> text.setTextGravityIndex((text.getTextGravityIndex() + 1) % 3)
                // The line bar starts at -20: a line spacing of 5 sets the bar to 25.
                5 -> {
                    (findCachedViewById(ViewIds.seekBarCharSpacing) as AppCompatSeekBar).progress = text.getLatterSpacing()
                    (findCachedViewById(ViewIds.seekBarLineHeight) as AppCompatSeekBar).progress = text.getLineSpacing() + 20
                    showPanel(findCachedViewById(ViewIds.layoutTextSpacing)!!)
                }
                6 -> {
                    var angle = text.rotation
                    // A negative rotation is shown on the 0..360 bar: -30 becomes 330.
                    if (angle < 0) angle += 360f
                    (findCachedViewById(ViewIds.seekBarTextRotate) as AppCompatSeekBar).progress = angle.roundToInt()
                    showPanel(findCachedViewById(ViewIds.layoutTextRotate)!!)
                }
                7 -> showPanel(findCachedViewById(ViewIds.layoutTextMove)!!)
                8 -> showPanel(findCachedViewById(ViewIds.layoutTextSize)!!)
                9 -> {
                    prepareOpacityControls()
                    showPanel(findCachedViewById(ViewIds.layoutTextOpacity)!!)
                }
                10 -> {
                    (text.parent as ViewGroup?)?.removeView(text)
                    // The view keeps its entry in elementItems, but buildProject skips views
                    // without a parent, so the text is not saved.
                    textViews.remove(text)
                    refreshLayers()
                }
                // Done leaves the selection.
                11 -> selectElement(-1, false)
            }
        }
    }

    // ---------------------------------------------------------------- option lists and controls

    private fun setupOptionLists() {
        optionsAdapter = OptionsAdapter()
        (findCachedViewById(ViewIds.recyclerViewBottomPanel) as RecyclerView).apply {
            // The bottom panel scrolls sideways, like the other option lists.
            layoutManager = LinearLayoutManager(this@WorkSpaceActivity, RecyclerView.HORIZONTAL, false)
            adapter = optionsAdapter
        }

        // Colours: the eyedropper, a typed hex code, colour bars and gradients, then the palette.
        colorItems.add(ColorNameItem(2, isPickColor = true))
        // These special entries come first in the colour list.
        colorItems.add(ColorNameItem(2, isHexCode = true))
        colorItems.add(ColorNameItem(2, isMultiColor = true))
        colorItems.add(ColorNameItem(2, isGradient = true))
        colorItems.add(ColorNameItem(1))
        // Tints: none, then the palette.
        tintColors.add(ColorNameItem(0, "", true))
        // Each palette colour is added to both the colour list and the tint list.
        for (code in resources.getStringArray(R.array.editor_colors)) {
            colorItems.add(ColorNameItem(Color.parseColor(code), code, false))
            tintColors.add(ColorNameItem(Color.parseColor(code), code, false))
        }
        colorAdapter = ColorListAdapter(this, colorItems)
        colorAdapter!!.itemClickListener = ColorItemClickListener(this)
        horizontalList(ViewIds.recyclerViewTextColors).adapter = colorAdapter

        tintAdapter = ColorAdapter(this, tintColors)
        tintAdapter!!.onItemClickListener = TintSelectListener(this)
        // A colour chosen in the tint adapter is passed to the same TintSelectListener as a tap on
        // that index, with parent and view null.
        tintAdapter!!.colorListener = object : ColorAdapter.OnColorSelectedListener {
            override fun onColorSelected(colorIndex: Int) {
                tintAdapter!!.onItemClickListener!!.onItemClick(null, null, colorIndex, colorIndex.toLong())
            }
        }
        horizontalList(ViewIds.recyclerViewTextTints).adapter = tintAdapter

        gradientAdapter = GradientAdapter(this, createGradientItems(this))
        // Tapped gradients go through selectGradient, which checks Pro first.
        gradientAdapter!!.itemClickListener = AdapterView.OnItemClickListener { _, _, position, _ -> selectGradient(position) }
        horizontalList(ViewIds.recyclerViewGradients).adapter = gradientAdapter

        filterList.addAll(createFilterItems(this))
        filterAdapter = FilterThumbnailAdapter(filterList, this)
        filterAdapter!!.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ -> selectFilter(position) }
        horizontalList(ViewIds.recyclerViewImageFilters).adapter = filterAdapter

        fontStyleAdapter = FontStyleAdapter(this, fontTypes)
        fontStyleAdapter!!.itemClickListener = AdapterView.OnItemClickListener { _, _, position, _ -> selectFont(position) }
        horizontalList(ViewIds.recyclerViewFontStyle).adapter = fontStyleAdapter
    }

    private fun horizontalList(id: Int): RecyclerView {
        // Each list gets a horizontal manager; each id is set up once here.
        val list = findCachedViewById(id) as RecyclerView
        list.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        return list
    }

    private fun setupTextControls() {
        // Rotate: a tap or a hold turns by one degree, either way.
        findCachedViewById(ViewIds.imageViewTextRotatePlus)!!.setOnClickListener(TextRotateClickListener(this))
        // TouchRepeater turns the text on hold; a tap is handled by TextRotateClickListener.
        findCachedViewById(ViewIds.imageViewTextRotatePlus)!!.setOnTouchListener(TouchRepeater(this))
        val rotateMinus = RepeatTouchListener(this)
        // A tap runs one step of the hold's repeat, the same step a hold repeats.
        findCachedViewById(ViewIds.imageViewTextRotateMinus)!!.setOnClickListener { rotateMinus.repeatRunnable.run() }
        findCachedViewById(ViewIds.imageViewTextRotateMinus)!!.setOnTouchListener(rotateMinus)
        (findCachedViewById(ViewIds.seekBarTextRotate) as AppCompatSeekBar).setOnSeekBarChangeListener(object : SeekBarListener() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only one of the two applies: refreshSelection clears selectedTextLayout whenever
                // the type is not TX.
                if (fromUser) selectedTextLayout?.setRotationAngle(progress.toFloat())
                if (fromUser && selectedElementType == ElementType.STK) rotateSticker(progress.toFloat())
            }
        })
        // Move while held.
        findCachedViewById(ViewIds.layoutTextMoveUp)!!.setOnTouchListener(TouchRepeatListener(this))
        // The move buttons go through moveSelectedElement, which moves only a selected text.
        findCachedViewById(ViewIds.layoutTextMoveDown)!!.setOnTouchListener(RepeatMoveTouchListener(this))
        findCachedViewById(ViewIds.layoutTextMoveLeft)!!.setOnTouchListener(HoldRepeatTouchListener(this))
        findCachedViewById(ViewIds.layoutTextMoveRight)!!.setOnTouchListener(RepeatMoveTouchListener2(this))
        // Size: a tap or a hold grows, a hold shrinks.
        findCachedViewById(ViewIds.layoutStickerScalePlus)!!.setOnClickListener(TextStickerClickListener(this))
        // The size buttons have their own tap and hold listeners, given the activity.
        findCachedViewById(ViewIds.layoutStickerScalePlus)!!.setOnTouchListener(WorkspaceTouchListener2(this))
        findCachedViewById(ViewIds.layoutStickerScaleMinus)!!.setOnTouchListener(StickerTouchListener2(this))
        // Case.
        findCachedViewById(ViewIds.layoutTextFormatNone)!!.setOnClickListener { selectedTextLayout?.setCaseType(TextCaseType.NONE) }
        // Case changes apply to the selected text at once.
        findCachedViewById(ViewIds.layoutTextFormatCaps)!!.setOnClickListener { selectedTextLayout?.setCaseType(TextCaseType.UPPER_CASE) }
        findCachedViewById(ViewIds.layoutTextFormatTitle)!!.setOnClickListener { selectedTextLayout?.setCaseType(TextCaseType.TITLE_CASE) }
        findCachedViewById(ViewIds.layoutTextFormatLower)!!.setOnClickListener { selectedTextLayout?.setCaseType(TextCaseType.LOWER_CASE) }
        // Spacing: letters in steps of 1/20 em, lines -20..20 (the bar starts at -20).
        (findCachedViewById(ViewIds.seekBarCharSpacing) as AppCompatSeekBar).setOnSeekBarChangeListener(object : SeekBarListener() {
            // Letter spacing is the bar's value as it is.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) selectedTextLayout?.setLatterSpacing(progress)
            }
        })
        (findCachedViewById(ViewIds.seekBarLineHeight) as AppCompatSeekBar).setOnSeekBarChangeListener(object : SeekBarListener() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The bar has no negative values, so it is offset by 20: progress 25 gives line
                // spacing 5.
                if (fromUser) selectedTextLayout?.setLineSpacing(progress - 20)
            }
        })
        (findCachedViewById(ViewIds.seekBarImageOpacity) as AppCompatSeekBar).setOnSeekBarChangeListener(object : SeekBarListener() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The bar's 0..100 becomes alpha 0..1: 75 gives 0.75.
                if (fromUser) setSelectedAlpha(progress / 100f)
            }
        })
    }

    private fun setupColorControls() {
        findCachedViewById(ViewIds.imageViewGradientBack)!!.setOnClickListener {
            // The back arrows hide their panels without changing the colour.
            setPanelVisibility(findCachedViewById(ViewIds.layoutGradients)!!, View.GONE)
        }
        findCachedViewById(ViewIds.imageViewColorSeekBarBack)!!.setOnClickListener {
            setPanelVisibility(findCachedViewById(ViewIds.layoutColorSeekBar)!!, View.GONE)
        }
        // Colour bars: hue 0..360 and lightness 0..100 of a fully saturated colour.
        val barListener = object : SeekBarListener() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                // Both bars are read on each change, so moving either one gives the colour of
                // both.
                val hue = (findCachedViewById(ViewIds.seekBarColorFill) as AppCompatSeekBar).progress.toFloat()
                val light = (findCachedViewById(ViewIds.seekBarColorLight) as AppCompatSeekBar).progress / 100f
                // Saturation is fixed at 1: lightness 0.5 gives the pure hue, 0 black and 1 white;
                // hue 120 at 50 is #00FF00.
                val color = ColorUtils.HSLToColor(floatArrayOf(hue, 1f, light))
                applyColor(color, colorToHex(color))
            }
        }
        (findCachedViewById(ViewIds.seekBarColorFill) as AppCompatSeekBar).setOnSeekBarChangeListener(barListener)
        (findCachedViewById(ViewIds.seekBarColorLight) as AppCompatSeekBar).setOnSeekBarChangeListener(barListener)

        // Eyedropper: every picked point colours the selection; cancel puts the old colour back.
        val picker = findCachedViewById(ViewIds.colorPickerView) as ColorPickerView
        // ColorPickListener is given the activity; PickColorTask fills the picker with the card.
        picker.colorListener = ColorPickListener(this)
        findCachedViewById(ViewIds.layoutColorPickerDone)!!.setOnClickListener {
            // Done keeps the picked colour and forgets the old one.
            colorBeforePick = null
            setPanelVisibility(findCachedViewById(ViewIds.layoutColorPicker)!!, View.GONE)
        }
        findCachedViewById(ViewIds.layoutColorPickerCancel)!!.setOnClickListener {
            // Cancel puts back the colour the selection had when the picker opened; nothing
            // happens when none was stored.
            colorBeforePick?.let { applyColor(it, colorToHex(it)) }
            colorBeforePick = null
            setPanelVisibility(findCachedViewById(ViewIds.layoutColorPicker)!!, View.GONE)
        }

        // Hex code: applied on the keyboard's done key; one that is not a colour is refused.
        val editTextColor = findCachedViewById(ViewIds.editTextColor) as CustomEditText
        // WorkSpaceKeyListener gets the field's keyboard events, and the activity with them.
        editTextColor.setKeyImeChangeListener(WorkSpaceKeyListener(this))
        // Only the done key applies the code; returning true keeps the keyboard from handling it
        // again.
        editTextColor.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                applyHexColor()
                true
            } else false
        }
        findCachedViewById(ViewIds.layoutTrans)!!.setOnClickListener {
            // A tap on the dim layer closes the field without applying the code.
            hideKeyboard(editTextColor)
            onKeyboardHidden()
        }
    }

    private fun applyHexColor() {
        val editTextColor = findCachedViewById(ViewIds.editTextColor) as CustomEditText
        // The "#" is optional: "ff0000" and "#ff0000" both become "#ff0000", and that text is also
        // stored as the colour's name.
        val code = "#" + editTextColor.text.toString().trim().removePrefix("#")
        try {
            // parseColor takes #RRGGBB, #AARRGGBB or a colour name and throws
            // IllegalArgumentException otherwise, so "abc" shows the toast and the field stays
            // open.
            val color = Color.parseColor(code)
            applyColor(color, code)
            hideKeyboard(editTextColor)
            onKeyboardHidden()
        } catch (e: IllegalArgumentException) {
            showToast(getString(R.string.invalid_color_code))
        }
    }

    private fun hideKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The flags 0 hide the keyboard whether it was shown by the user or not.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** The keyboard of the hex field went away: the field closes. */
    fun onKeyboardHidden() {
        // Focus is cleared before the field is hidden, so the keyboard does not come back.
        findCachedViewById(ViewIds.editTextColor)!!.clearFocus()
        findCachedViewById(ViewIds.layoutColorFill)!!.visibility = View.GONE
        findCachedViewById(ViewIds.layoutTrans)!!.visibility = View.GONE
    }

    /**
     * Empty callbacks, so each seek bar listener above overrides only onProgressChanged.
     */
    private open class SeekBarListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }

    // ---------------------------------------------------------------- colours, gradients, opacity

    /** The colour the selection shows now. */
    private fun currentColor(): Int = when (selectedElementType) {
        // Black is the answer when the slot is empty or the type has no colour.
        ElementType.TX -> selectedTextLayout?.getTextColor() ?: Color.BLACK
        ElementType.BG -> selectedBg?.getBgColor() ?: Color.BLACK
        // A shape's colour is kept as a string, which is parsed here.
        ElementType.DRAW -> selectedLineText?.let { Color.parseColor(it.backgroundColor) } ?: Color.BLACK
        ElementType.STRO -> selectedText?.getStrokeColor() ?: Color.BLACK
        ElementType.OBJ -> selectedSticker?.bgColor ?: Color.BLACK
        else -> Color.BLACK
    }

    /** Marks the selection's colour in the colour list and scrolls the list to it. */
    fun prepareTextColors() {
        val adapter = colorAdapter ?: return
        // A mutable holder for the index, so that ColorScrollRunnable reads the value set here.
        val index = kotlin.jvm.internal.Ref.IntRef()
        index.element = adapter.selectColor(currentColor())
        // Scrolling is posted, so it happens after the list has taken the new selection.
        findCachedViewById(ViewIds.recyclerViewTextColors)!!.post(ColorScrollRunnable(this, index))
    }

    /** Colours the selected element: text, background, shape, stroke or object. */
    fun applyColor(color: Int, colorCode: String) {
        when (selectedElementType) {
            ElementType.TX -> selectedTextLayout?.setTextColor(color)
            ElementType.BG -> selectedBg?.let {
                it.colorName = colorCode
                // A solid colour takes the place of a gradient, so the gradient name is cleared
                // and not saved.
                it.gradientResourceName = ""
                it.setBgColor(color)
            }
            ElementType.DRAW -> selectedLineText?.let {
                it.backgroundColor = colorCode
                it.gradientResourceName = ""
                // A shape without an image is filled; a shape with an image is tinted, with its
                // gradient turned off.
                if (elementItems[it]?.img.isNullOrEmpty()) {
                    it.bgColor = color
                } else {
                    it.isGradientEnabled = false
                    it.imageTintList = ColorStateList.valueOf(color)
                }
            }
            ElementType.STRO -> selectedText?.let {
                it.stroColor = colorCode
                it.gradientResourceName = ""
                it.setStrokeColor(color)
            }
            ElementType.OBJ -> selectedSticker?.let {
                it.colorName = colorCode
                it.gradientResourceName = ""
                it.bgColor = color
            }
            else -> return
        }
        // The colour list marks the colour just applied; the gradient list marks none.
        colorAdapter?.selectColor(color)
        gradientAdapter?.selectByResource("")
    }

    /** A gradient tapped in the list: a paid one needs Pro, any other colours the selection. */
    private fun selectGradient(position: Int) {
        val adapter = gradientAdapter ?: return
        val item = adapter.gradients[position]
        // A paid gradient for a user without the stored flag opens the Pro screen and nothing is
        // applied.
        if (item.isPaid == 1 && !MyApplication.getInstance().isStoredFlagSet) {
            startActivity(Intent(this, ProActivity::class.java))
            return
        }
        // The tapped gradient is marked in the list before it is applied.
        adapter.selectByResource(item.resource)
        applyGradient(item.resource)
    }

    private fun gradientBitmap(name: String, width: Int, height: Int): Bitmap? {
        // getIdentifier gives 0 when no drawable has that name; a size of 0 or less means the view
        // is not laid out, and the caller then does nothing.
        val id = resources.getIdentifier(name, "drawable", packageName)
        if (id == 0 || width <= 0 || height <= 0) return null
        // The drawable is drawn into a bitmap of exactly the element's size.
        return ResourcesCompat.getDrawable(resources, id, null)?.toBitmap(width, height)
    }

    private fun applyBackgroundGradient(view: BGImageView, name: String, width: Int, height: Int) {
        val bitmap = gradientBitmap(name, width, height) ?: return
        view.gradientResourceName = name
        // A background with a photo keeps it and gets the gradient through applyMask; a colour
        // background is replaced by the gradient image.
        if (view.drawable is BitmapDrawable) {
            view.applyMask(bitmap)
        } else {
            view.setImageBitmap(bitmap)
            view.setGradientEnabled(true)
        }
    }

    /** A text's gradient is its paint's shader; its project item keeps the gradient's name. */
    private fun applyTextGradient(view: TextArtView, name: String) {
        val bitmap = gradientBitmap(name, view.textView.width, view.textView.height) ?: return
        // The gradient is the text paint's shader; CLAMP repeats the edge pixels beyond the
        // bitmap, which is already the text view's size.
        view.textView.paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        view.textView.invalidate()
        // buildProject's text branch sets only isGradient, so this name is the one that is saved.
        elementItems[view]?.gradientResourceName = name
    }

    fun applyGradient(name: String) {
        when (selectedElementType) {
            ElementType.BG -> selectedBg?.let { applyBackgroundGradient(it, name, it.width, it.height) }
            ElementType.DRAW -> selectedLineText?.let { it.loadGradientResource(name, it.width, it.height) }
            ElementType.STRO -> selectedText?.let { it.loadGradientResource(name, it.width, it.height) }
            ElementType.OBJ -> selectedSticker?.let {
                // This return leaves applyGradient at once when no bitmap can be made.
                val bitmap = gradientBitmap(name, it.width, it.height) ?: return
                it.gradientResourceName = name
                // The tint is taken off, or it would colour over the gradient.
                it.imageTintList = null
                it.applyMaskBitmap(bitmap, it.width, it.height)
            }
            ElementType.TX -> selectedTextLayout?.let { applyTextGradient(it, name) }
            else -> {}
        }
    }

    private fun selectedAlphaView(): View? = when (selectedElementType) {
        // For a text this is the inner textView, so only the letters fade and not the box.
        ElementType.TX -> selectedTextLayout?.textView
        ElementType.BG -> selectedBg
        ElementType.DRAW -> selectedLineText
        ElementType.STRO -> selectedText
        ElementType.MASK -> selectedMask
        ElementType.OBJ -> selectedSticker
        else -> null
    }

    /** Sets the opacity bar from the selected element's opacity. */
    fun prepareOpacityControls() {
        // With nothing selected the bar keeps its value: alpha 0.75 shows as 75.
        val view = selectedAlphaView() ?: return
        (findCachedViewById(ViewIds.seekBarImageOpacity) as AppCompatSeekBar).progress = (view.alpha * 100).roundToInt()
    }

    private fun setSelectedAlpha(alpha: Float) {
        // Element views use setElementAlpha; anything else, such as a frame or a text's textView,
        // gets plain alpha.
        when (val view = selectedAlphaView()) {
            is BGImageView -> view.setElementAlpha(alpha)
            is DrawableImageView -> view.setElementAlpha(alpha)
            is StrokeImageView -> view.setElementAlpha(alpha)
            is ObjImageView -> view.setElementAlpha(alpha)
            null -> {}
            else -> view.alpha = alpha
        }
    }

    // ---------------------------------------------------------------- text

    fun moveSelectedElement(moveType: ViewMoveType) {
        // Only a selected text moves, by MOVE_STEP screen pixels per step.
        val view = selectedTextLayout ?: return
        val params = view.layoutParams as RelativeLayout.LayoutParams
        when (moveType) {
            ViewMoveType.LEFT -> params.leftMargin -= MOVE_STEP
            ViewMoveType.TOP -> params.topMargin -= MOVE_STEP
            ViewMoveType.RIGHT -> params.leftMargin += MOVE_STEP
            ViewMoveType.BOTTOM -> params.topMargin += MOVE_STEP
        }
        // The params are assigned again so the new margins are laid out.
        view.layoutParams = params
    }

    /** The installed fonts, the selected text's marked. */
    private fun prepareFontStyles() {
        fontTypes.clear()
        // The tables may hold null entries, which are skipped.
        for (font in MyApplication.instance.getFontTables()) {
            if (font == null) continue
            for (type in font.fontTypesList) {
                // Paths containing ".nomedia" are not listed as fonts.
                if (type.fontPath.contains(".nomedia")) continue
                // A font without a type name is listed under its family name.
                if (type.typeName.isEmpty()) type.typeName = font.fontName
                fontTypes.add(type)
            }
        }
        val current = selectedTextLayout?.getFontName() ?: ""
        // Marks left from the last time the panel opened are cleared before the current font is
        // marked.
        fontStyleAdapter?.selectedPosition = -1
        for (type in fontTypes) type.isSelected = false
        // Fonts match by file name without extension, the form selectFont stores: "Script.ttf"
        // matches "Script"; no match gives -1.
        fontStyleAdapter?.selectPosition(fontTypes.indexOfFirst { File(it.fontPath).nameWithoutExtension == current })
    }

    private fun selectFont(position: Int) {
        val text = selectedTextLayout ?: return
        val type = fontTypes.getOrNull(position) ?: return
        fontStyleAdapter?.selectPosition(position)
        // A font's typeface is created from its file when the table holds none.
        val typeface = type.mTypeface ?: Typeface.createFromFile(type.fontPath)
        text.setFont(typeface)
        // The name is kept without its extension, the form setTextFont looks up again.
        text.setFontName(File(type.fontPath).nameWithoutExtension)
    }

    fun openTextEditor(view: TextArtView) {
        // The result comes back in onActivityResult under REQUEST_CODE, with the same "textIndex".
        startActivityForResult(
            Intent(this, TextWorkSpaceActivity::class.java)
                .putExtra("font", view.getFontName())
                .putExtra("textIndex", textViews.indexOf(view))
                .putExtra("text", view.getText())
                .putExtra("align", view.getTextGravityIndex()),
            REQUEST_CODE
        )
        // No transition animation between the editor and the text screen.
        overridePendingTransition(0, 0)
    }

    override fun onDelete(view: View, id: String) {
        // Only textViews loses the text; buildProject skips it once it has no parent.
        textViews.remove(view as TextArtView)
        refreshLayers()
    }

    override fun onSelect(view: View, id: String) {
        selectText(view as TextArtView)
    }

    override fun onDragStart(view: View, id: String) {
        selectText(view as TextArtView)
    }

    override fun onTouchAt(view: View, id: String, x: Float, y: Float, isTapConfirmed: Boolean) {
        selectText(view as TextArtView)
    }

    override fun onTextDoubleTap(view: View, id: String) {
        openTextEditor(view as TextArtView)
    }

    override fun onEditRequest(view: View, id: String) {
        openTextEditor(view as TextArtView)
    }

    // ---------------------------------------------------------------- photo frames

    override fun onSingleTap(event: MotionEvent, mTag: Int) {
        // The tag is the frame's index in maskList; an unknown tag is ignored.
        val mask = maskList.getOrNull(mTag) ?: return
        selectMask(this, mask)
        // An empty frame asks for a photo right away.
        if (FrameUtils.HORIZONTAL_LIST.getOrNull(mTag).isNullOrEmpty()) {
            // The photos picked go into the frames, up to 10 of them.
            imagePickMode = 0
            requestImagePick(10)
        }
    }

    /**
     * Returning false leaves every touch to the frame's own handling.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean = false

    override fun onFrameDoubleTap(event: MotionEvent) {}

    /** A long press on a filled frame starts dragging its photo onto another frame. */
    override fun onFrameLongPress(view: View, event: MotionEvent) {
        // A view that is not a frame, or not in maskList, is ignored.
        val index = maskList.indexOf(view as? ScaleImageView ?: return)
        if (index < 0 || FrameUtils.HORIZONTAL_LIST.getOrNull(index).isNullOrEmpty()) return
        // The index travels in the clip data, and the dragged view itself as the local state
        // onDragEvent reads.
        val data = ClipData.newPlainText("frame", index.toString())
        // startDragAndDrop exists from API 24; older devices use startDrag.
        if (Build.VERSION.SDK_INT >= 24) {
            view.startDragAndDrop(data, View.DragShadowBuilder(view), view, 0)
        } else {
            @Suppress("DEPRECATION")
            view.startDrag(data, View.DragShadowBuilder(view), view, 0)
        }
    }

    /** A photo dropped on another frame: the two frames swap their photos. */
    override fun onDragEvent(view: View, event: DragEvent) {
        // Only the drop matters; the other drag events are ignored.
        if (event.action != DragEvent.ACTION_DROP) return
        val from = maskList.indexOf(event.localState as? ScaleImageView ?: return)
        val to = maskList.indexOf(view as? ScaleImageView ?: return)
        // Dropping a photo on its own frame, or a view that is not a frame, changes nothing.
        if (from < 0 || to < 0 || from == to) return
        val fromPath = FrameUtils.HORIZONTAL_LIST[from]
        val toPath = FrameUtils.HORIZONTAL_LIST[to]
        // Both paths are read before either load starts, and each frame gets the other's: frame 0
        // with "a.jpg" dropped on an empty frame 2 loads "a.jpg" into 2 and clears 0. Each photo
        // is reloaded from its file, so its filter is not carried over.
        for ((index, path) in listOf(to to fromPath, from to toPath)) {
            if (path.isEmpty()) clearFrame(maskList[index]) else MaskLoadTask(index, path, null, false).execute()
        }
    }

    /** Takes the photo out of a frame; the frame shows its placeholder again. */
    fun clearFrame(mask: ScaleImageView) {
        val index = maskList.indexOf(mask)
        if (index < 0) return
        // With an empty path buildProject saves no picture for the frame.
        FrameUtils.HORIZONTAL_LIST[index] = ""
        // The stored original is dropped, so a later filter starts from the next photo.
        frameOriginals.remove(mask)
        mask.resetState()
        mask.clearColorFilter()
        showFramePlaceholder(mask)
    }

    /** Opens the gallery picker (up to [maxSelection] photos), asking for storage access first. */
    fun requestImagePick(maxSelection: Int) {
        // The ones the picker checks (GalleryPickerFragment.hasStoragePermission).
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // If any of the two is missing, both are asked for; the answer comes to
        // onRequestPermissionsResult with GALLERY_CODE.
        if (permissions.any { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }) {
            ActivityCompat.requestPermissions(this, permissions, GALLERY_CODE)
            return
        }
        // PickerActivity reads "maxSelection" to cap how many photos can be ticked.
        startActivityForResult(Intent(this, PickerActivity::class.java).putExtra("maxSelection", maxSelection), GALLERY_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty permissions array means the request was cancelled.
        if (requestCode != GALLERY_CODE || permissions.isEmpty()) return
        // Granted: the picker opens with 1 photo for a sticker or 10 for frames. Denied: the
        // dialog shows only when no rationale is to be shown, as after "don't ask again"; a first
        // plain denial shows nothing.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            requestImagePick(if (imagePickMode == 1) 1 else 10)
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            // Denied for good: only the app's settings can allow it now.
            AlertDialog.Builder(this)
                .setMessage(R.string.storage_permission_needed)
                .setPositiveButton(R.string.label_settings, AppSettingsClickListener(this))
                .setNegativeButton(R.string.label_no, null)
                .show()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled screens and results without data are ignored.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_CODE -> {
                // Only the text is taken back from the text screen; font and alignment stay as
                // they are.
                val text = data.getStringExtra("text") ?: return
                // A missing index gives -1, and getOrNull then finds no text.
                val view = textViews.getOrNull(data.getIntExtra("textIndex", -1)) ?: return
                view.setText(text)
            }
            GALLERY_CODE -> {
                val paths = pickedPaths(data)
                // In sticker mode only the first photo is used.
                if (imagePickMode == 1) {
                    if (paths.isNotEmpty()) addSticker(paths[0], null)
                    return
                }
                if (paths.isEmpty() || maskList.isEmpty()) return
                // The target is the selected frame, else the frame selected last.
                var target = selectedMask?.let { maskList.indexOf(it) } ?: FrameUtils.currentIndex
                // With neither, the first empty frame; when none is empty indexOfFirst gives -1
                // and frame 0 is used. Paths ["a", "", "b"] give frame 1.
                if (target < 0) target = FrameUtils.HORIZONTAL_LIST.indexOfFirst { it.isEmpty() }.coerceAtLeast(0)
                if (paths.size == 1) {
                    // One photo loads with isMask true.
                    MaskLoadTask(target, paths[0], null, true).execute()
                } else {
                    // Several photos: the first goes into the frame, the others into the next empty ones.
                    setLoading(true)
                    // The whole list, first photo included, goes with the task so it can go on to
                    // the next ones.
                    MaskLoadTask(target, paths[0], ArrayList(paths), false).execute()
                }
            }
        }
    }

    /** The files the picker returned: its "MEDIA" list, or "path" (one path or a list of media ids). */
    private fun pickedPaths(data: Intent): List<String> {
        val paths = ArrayList<String>()
        // Pickers that return GalleryData send their photos under "MEDIA".
        val media: ArrayList<GalleryData>? = data.getParcelableArrayListExtra("MEDIA")
        media?.forEach { paths.add(it.photoUri) }
        val path = data.getStringExtra("path")
        // "[12, 45]" is a list of MediaStore ids: each one is looked up for its file path.
        if (path != null && path.startsWith("[")) {
            // The brackets are trimmed and the text split at commas; parts that are not numbers
            // are skipped.
            for (id in path.trim('[', ']').split(",").mapNotNull { it.trim().toLongOrNull() }) {
                contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
                    MediaStore.Images.Media._ID + "=?", arrayOf(id.toString()), null
                )?.use { if (it.moveToFirst()) paths.add(it.getString(0)) }
            }
        } else if (!path.isNullOrEmpty()) {
            // Any other text is taken as a single path.
            paths.add(path)
        }
        return paths.map { if (it.startsWith("content://")) getPathFromUri(this, Uri.parse(it)) ?: it else it }
    }

    /** Reads a photo for a frame: at most 2000 pixels a side, turned upright. */
    private fun decodePhoto(path: String): Bitmap? {
        // Only the size is read first, to pick the sample size.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        // The sample doubles while the halved longest side is still 2000 or more: 6000 x 4000
        // gives 2, since 6000 / 4 = 1500 stops the loop.
        while (max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 2000) sample *= 2
        // An unreadable file gives null, and callers show the load-failed toast.
        var bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        val longest = max(bitmap.width, bitmap.height)
        if (longest > 2000) {
            // The sampled 3000 x 2000 is then scaled by 2000 / 3000 to 2000 x 1333, with integer
            // division.
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width * 2000 / longest, bitmap.height * 2000 / longest, true)
        }
        return try {
            // Only the three rotations in EXIF are undone; mirrored and other orientations are
            // left as they are.
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(bitmap, 90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(bitmap, 180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(bitmap, 270f)
                else -> bitmap
            }
        } catch (e: Exception) {
            // A file whose EXIF cannot be read is used unrotated.
            bitmap
        }
    }

    /**
     * Loads a picked photo into frame [index] and shows it there; then (MaskClickListener) selects
     * the frame, or with several photos goes on with the next one in [pathsList].
     */
    inner class MaskLoadTask(
        @JvmField val index: Int,
        @JvmField val path: String,
        @JvmField val pathsList: ArrayList<String>?,
        @JvmField val isMask: Boolean
    ) : CoroutineAsyncTask<Void, Void, Bitmap>() {
        override fun onPreExecute() {
            // The frame's spinner, at the same index as the frame.
            loadingViews.getOrNull(index)?.visibility = View.VISIBLE
        }

        /**
         * Decoding runs off the main thread.
         */
        override fun doInBackground(vararg params: Void?): Bitmap? = decodePhoto(path)

        override fun onPostExecute(result: Bitmap?) {
            loadingViews.getOrNull(index)?.visibility = View.GONE
            val mask = maskList.getOrNull(index)
            // A frame gone meanwhile (after a reset) or a failed decode stops here; only a failed
            // decode shows the toast.
            if (mask == null || result == null) {
                setLoading(false)
                if (result == null) showToast(getString(R.string.image_load_failed))
                return
            }
            // The path is recorded before the photo shows, so swaps and saves see it.
            FrameUtils.HORIZONTAL_LIST[index] = path
            // The old original is dropped, so filters start from the new photo.
            frameOriginals.remove(mask)
            mask.resetState()
            // The "IMG_" prefix is the same form buildProject writes into the project's picture
            // field.
            mask.originalFilePath = "IMG_$path"
            imageLoaded = true
            // The frame fits the new photo as it is set (only the selected frame fits on layout).
            FrameUtils.selectedTag = mask.frameTag
            // crossfadeImage shows the photo, then calls MaskClickListener with this task.
            AnimationHelper.crossfadeImage(this@WorkSpaceActivity, mask, result, MaskClickListener(this@WorkSpaceActivity, this))
        }
    }

    /** A filter tapped in the strip: the selected photo gets it ("none" takes it off). */
    private fun selectFilter(position: Int) {
        // Unknown positions and no selected frame do nothing.
        val item = filterList.getOrNull(position) ?: return
        val mask = selectedMask ?: return
        // Entries with viewType -1 are not filters, and an empty frame has no photo to filter.
        if (item.viewType == -1 || FrameUtils.HORIZONTAL_LIST.getOrNull(maskList.indexOf(mask)).isNullOrEmpty()) return
        filterAdapter?.selectFilterByName(item.filterName)
        // Position 0 passes "" and takes the filter off; other names are lowercased, and the
        // lookup ignores case.
        FilterTask(if (position == 0) "" else item.filterName.lowercase(), mask, true, position).execute()
    }

    /**
     * Applies the named filter to a frame's photo, always starting from the unfiltered photo: the
     * filter's image is laid over it, and a BW filter first takes the colour out. "" removes the
     * filter. [scrollPosition] (-1: none) is where the filter strip scrolls to afterwards.
     */
    inner class FilterTask @JvmOverloads constructor(
        val filterName: String,
        val imageView: ScaleImageView,
        val showLoading: Boolean = false,
        val scrollPosition: Int = -1
    ) : CoroutineAsyncTask<Void, Void, Bitmap>() {
        /**
         * Set on the main thread in onPreExecute, read in doInBackground.
         */
        private var source: Bitmap? = null
        private var angle = 0f

        override fun onPreExecute() {
            if (showLoading) setLoading(true)
            // The first filter on a frame records its current bitmap and angle as the original;
            // later filters reuse it, so they never stack.
            var original = frameOriginals[imageView]
            if (original == null) {
                val current = (imageView.drawable as? BitmapDrawable)?.bitmap
                if (current != null) {
                    original = Pair(current, imageView.rotationAngle)
                    frameOriginals[imageView] = original
                }
            }
            source = original?.first
            // The angle the frame was turned since the original was recorded: original at 0, frame
            // at 90, so the source is turned 90 first.
            angle = imageView.rotationAngle - (original?.second ?: 0f)
        }

        override fun doInBackground(vararg params: Void?): Bitmap? {
            var bitmap = source ?: return null
            if (angle != 0f) {
                val matrix = Matrix()
                matrix.postRotate(angle)
                // createBitmap with the matrix gives the turned photo; true smooths it.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            val item = filterList.firstOrNull { it.viewType != -1 && it.filterName.equals(filterName, true) }
            // "", a name not in the list or a filter with no drawable return the turned original
            // unchanged, which is how a filter is taken off.
            if (filterName.isEmpty() || item == null || item.filterDrawable == 0) return bitmap
            val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(out)
            val paint = Paint(Paint.FILTER_BITMAP_FLAG)
            // Filters whose name starts with "BW" first take the colour out with saturation 0.
            if (item.filterName.startsWith("BW", true)) {
                paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
            }
            canvas.drawBitmap(bitmap, 0f, 0f, paint)
            val overlay = BitmapFactory.decodeResource(resources, item.filterDrawable)
            if (overlay != null) {
                // The overlay is stretched over the whole photo.
                canvas.drawBitmap(overlay, null, Rect(0, 0, out.width, out.height), Paint(Paint.FILTER_BITMAP_FLAG))
            }
            return out
        }

        override fun onPostExecute(result: Bitmap?) {
            if (showLoading) setLoading(false)
            if (result == null) return
            imageView.setImageBitmap(result)
            // filterName is what buildProject saves for the frame.
            imageView.filterName = filterName
            if (scrollPosition >= 0) {
                // The filter strip scrolls after the list has updated.
                findCachedViewById(ViewIds.recyclerViewImageFilters)!!.post(ScrollToPositionTask(this@WorkSpaceActivity, scrollPosition))
            }
        }
    }

    // ---------------------------------------------------------------- stickers

    private fun stickerLayer(): TextStickerView = findCachedViewById(ViewIds.stickerLayout) as TextStickerView

    /**
     * Puts a photo on the sticker layer: a new one in the middle of the card, selected; a saved
     * one ([item], in card pixels) where it was.
     */
    fun addSticker(path: String, item: ContentItem?) {
        // The photo is decoded on the calling thread, with the same 2000-pixel cap as frames.
        val bitmap = decodePhoto(path)
        if (bitmap == null) {
            showToast(getString(R.string.image_load_failed))
            return
        }
        val sticker = MaskableDrawable(this, BitmapDrawable(resources, bitmap))
        // The path is kept as the sticker's name; buildProject saves it as the sticker's img.
        sticker.name = path
        sticker.setVisibility(true)
        val layer = stickerLayer()
        layer.addSticker(sticker)
        // A new sticker is selected; a saved one is placed and left unselected.
        if (item == null) {
            selectSticker()
            return
        }
        // Layer pixels per card pixel, as in buildCanvas.
        val scale = layer.width.toFloat() / CANVAS_WIDTH
        // The sticker's own size is scaled to the saved box: a box 300 wide at scale 0.72 is 216
        // px, so a 1000 px sticker gets 0.216. setScale replaces the whole matrix, so any
        // placement addSticker gave it is replaced.
        sticker.matrix.setScale((item.w * scale / sticker.width).toFloat(), (item.h * scale / sticker.height).toFloat())
        sticker.matrix.postTranslate((item.x * scale).toFloat(), (item.y * scale).toFloat())
        // The turn is about the box's centre, the point buildProject measures from.
        sticker.matrix.postRotate(item.agl.toFloat(), ((item.x + item.w / 2) * scale).toFloat(), ((item.y + item.h / 2) * scale).toFloat())
        layer.setCurrentSticker(null)
    }

    /** The layer's current sticker is the selection: the sticker options show. */
    fun selectSticker() {
        if (selectedElementType != ElementType.STK) {
            selectedElementType = ElementType.STK
            hideAllOptionLayouts()
            showPanel(OPTIONS_STICKER, false)
        }
        refreshSelection()
    }

    /** Turns the current sticker to [angle] degrees about its middle. */
    private fun rotateSticker(angle: Float) {
        val sticker = stickerLayer().currentSticker ?: return
        val center = sticker.getCenterPoint()
        // Turning by the difference sets the angle outright: at 30 degrees, a bar value of 90
        // turns by 60.
        sticker.matrix.postRotate(angle - sticker.getCurrentAngle(), center.x, center.y)
        stickerLayer().invalidate()
    }

    /** Asks before the current sticker goes; the layer takes no touches until the dialog has gone. */
    fun confirmStickerDelete() {
        val layer = stickerLayer()
        // No sticker, or a dialog already open, does nothing.
        if (layer.currentSticker == null || layer.isLocked) return
        layer.isLocked = true
        val dialog = AlertDialog.Builder(this)
            .setMessage(R.string.remove_sticker_warning)
            .setPositiveButton(R.string.label_yes) { _, _ ->
                layer.removeCurrentSticker()
                // The deleted sticker was the selection, so the selection is left.
                refreshLayers()
            }
            .setNegativeButton(R.string.label_no, null)
            .create()
        dialog.setOnDismissListener(StickerDismissListener(this))
        dialog.show()
    }

    /** The sticker layer's reports: a touched sticker is selected, its delete icon asks first. */
    inner class StickerListener : TextStickerView.OnStickerOperationListener {
        /**
         * A touched sticker becomes the selection and shows the sticker rows.
         */
        override fun onStickerSelected(sticker: Sticker) = selectSticker()

        override fun onStickerDeleteRequested(sticker: Sticker) = confirmStickerDelete()

        override fun onStickerOperation(sticker: Sticker) = StickerRotateSyncRunnable(this@WorkSpaceActivity).run()

        override fun onStickerMoved(sticker: Sticker) {}

        override fun onStickerScaled(sticker: Sticker) {}
    }

    /** The sticker options: rotate, move, size, delete, done. */
    inner class StickerOptionClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Without a current sticker the options do nothing.
            if (stickerLayer().currentSticker == null) return
            (findCachedViewById(ViewIds.recyclerViewBottomPanel) as RecyclerView).smoothScrollToPosition(position)
            hideAllOptionLayouts()
            when (position) {
                0 -> {
                    // StickerRotateSyncRunnable runs before the rotate panel shows.
                    StickerRotateSyncRunnable(this@WorkSpaceActivity).run()
                    showPanel(findCachedViewById(ViewIds.layoutTextRotate)!!)
                }
                1 -> showPanel(findCachedViewById(ViewIds.layoutTextMove)!!)
                2 -> showPanel(findCachedViewById(ViewIds.layoutTextSize)!!)
                3 -> confirmStickerDelete()
                4 -> selectElement(-1, false)
            }
        }
    }

    // ---------------------------------------------------------------- eyedropper

    /** Shows the card in the colour picker: the colour of a touched point colours the selection. */
    inner class PickColorTask : CoroutineAsyncTask<Void, Void, Bitmap>() {
        /**
         * Set on the main thread, handed on unchanged by doInBackground.
         */
        private var capture: Bitmap? = null

        override fun onPreExecute() {
            val canvas = findCachedViewById(ViewIds.layoutWorkSpaceChild)!!
            // Drawing views must happen on the main thread; a canvas without a size gives no
            // capture and nothing opens.
            if (canvas.width > 0 && canvas.height > 0) {
                val bitmap = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)
                canvas.draw(Canvas(bitmap))
                capture = bitmap
            }
        }

        override fun doInBackground(vararg params: Void?): Bitmap? = capture

        override fun onPostExecute(result: Bitmap?) {
            if (result == null) return
            // The colour before picking is kept for cancel.
            colorBeforePick = currentColor()
            val picker = findCachedViewById(ViewIds.colorPickerView) as ColorPickerView
            picker.setImageDrawable(BitmapDrawable(resources, result))
            // ColorPickerLayoutListener runs when the picker is laid out with the capture.
            picker.viewTreeObserver.addOnGlobalLayoutListener(ColorPickerLayoutListener(this@WorkSpaceActivity))
            hideAllOptionLayouts()
            showPanel(findCachedViewById(ViewIds.layoutColorPicker)!!)
            val tooltip = findCachedViewById(ViewIds.frameColorPickerTooltips) as FrameLayout
            tooltip.visibility = View.VISIBLE
            // The tooltip shows now; TooltipAnimationRunnable runs after 2.5 s.
            tooltip.postDelayed(TooltipAnimationRunnable(this@WorkSpaceActivity), 2500)
        }
    }

    // ---------------------------------------------------------------- preview and save

    /** Draws the card as saved (1500 wide), without any selection marks. */
    private fun captureCard(): Bitmap {
        // Leaving the selection first keeps borders and handles out of the image.
        selectElement(-1, false)
        return unnamed.ImageSaver.captureView(findCachedViewById(ViewIds.layoutWorkSpaceChild)!!, isPortrait)
    }

    fun showPreview() {
        // The bitmap goes through the application object; PreviewActivity gets only isPortrait in
        // the intent.
        MyApplication.getInstance().bitmap = captureCard()
        startActivity(Intent(this, PreviewActivity::class.java).putExtra("isPortrait", isPortrait))
    }

    /**
     * Saves the card image and its project (json/, for editing it again), then opens the save screen;
     * a user who is not Pro sees the interstitial first.
     */
    fun saveCard() {
        try {
            val bitmap = captureCard()
            val folder = getString(R.string.app_folder_name)
            // Each save makes a new file, named after the app folder and the time in milliseconds.
            val fileName = folder + "_" + System.currentTimeMillis() + ".jpg"
            val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder)
            val file = unnamed.ImageSaver.saveBitmap(this, bitmap, fileName, directory)
            // The project's name is the image's with "jpg" replaced by "json", the name a later
            // re-edit reads.
            File(TemplateFiles.getJsonDir(this), fileName.replace("jpg", "json")).writeText(Gson().toJson(buildProject()))
            val saveScreen = Intent(this, SaveCardActivity::class.java)
                .putExtra("image", file.absolutePath)
                .putExtra("type", if (isPortrait) "P" else "S")
            // Users with the stored flag go straight on; others see the interstitial, and the save
            // screen opens once it is gone.
            if (MyApplication.getInstance().isStoredFlagSet) startActivity(saveScreen) else showInterstitial { startActivity(saveScreen) }
        } catch (e: Exception) {
            // Any failure while capturing or writing ends in the save-failed toast.
            e.printStackTrace()
            showToast(getString(R.string.save_failed))
        }
    }

    /**
     * Shows the interstitial of the network that the ads type names (1 AdMob; otherwise Audience
     * Network, which with 2 hands over to AdMob when it has none ready). [goOn] runs once the ad is
     * dismissed, or at once when none can show.
     */
    private fun showInterstitial(goOn: () -> Unit) {
        val app = MyApplication.getInstance()
        // One object takes both networks' callbacks; every failure and dismissal ends in
        // onDismissed.
        val listener = object : AdManager.InterstitialListener, InterstitialAndRewardedAdManager.InterstitialCallback {
            override fun onLoaded() {}
            override fun onDisplayed() {}
            override fun onAdLoaded() {}
            override fun onError() = onDismissed()
            override fun onAdFailed() = onDismissed()
            override fun onAdDismissed() = onDismissed()
            override fun onDismissed() {
                // Both listeners are cleared before goOn, so that a later callback cannot run it
                // again.
                app.facebookAdUtils.interstitialListener = null
                app.admobUtils.interstitialCallback = null
                goOn()
            }
        }
        // The AdMob callback is set in both cases, since the Audience Network call is given the
        // AdMob id to fall back on.
        app.admobUtils.interstitialCallback = listener
        val admobAdId = getString(R.string.admob_interstitial_id)
        // Any ads type other than 1 goes to Audience Network.
        if (storeUserData.readInt(Constants.KEY_ADS_TYPE) == 1) {
            app.admobUtils.showInterstitial(this, admobAdId)
        } else {
            app.facebookAdUtils.interstitialListener = listener
            app.facebookAdUtils.showInterstitial(this, getString(R.string.fb_full_screen_ad), admobAdId)
        }
    }

    /**
     * Opaque colours give six digits, others eight with alpha first: 0xFF336699 gives "#336699",
     * 0x80336699 gives "#80336699".
     */
    private fun colorToHex(color: Int): String =
        if (Color.alpha(color) == 255) String.format("#%06X", color and 0xFFFFFF) else String.format("#%08X", color)

    /** The card as it is now, in the template's format and coordinates. */
    fun buildProject(): FrameItem {
        val canvas = findCachedViewById(ViewIds.layoutWorkSpaceChild)!!
        // Card pixels per screen pixel: a canvas 1080 wide gives about 1.389; max(1, …) keeps a
        // canvas of width 0 from dividing by zero.
        val scale = CANVAS_WIDTH.toDouble() / max(1, canvas.width)
        val inset = resources.getDimensionPixelSize(R.dimen.text_handle_inset)
        val frame = FrameItem()
        // Template-level fields come from the card as loaded; before it has loaded they keep
        // FrameItem's defaults.
        frameItem?.let {
            frame.v2 = it.v2
            frame.blank = it.blank
            frame.prv = it.prv
            frame.im = it.im
            frame.hexColors = it.hexColors
            frame.viewType = it.viewType
        }
        frame.serverId = serverId
        frame.templateName = templateName
        // Marks the JSON as a saved project.
        frame.isEdit = 1
        // The ContentItems in elementItems are updated in place and added in layer order.
        for ((view, item) in elementItems) {
            // Deleted elements are no longer on the canvas.
            if (view.parent == null) continue
            val params = view.layoutParams as RelativeLayout.LayoutParams
            // A left margin of 540 on a 1080 canvas is saved as x 750.
            item.x = params.leftMargin * scale
            item.y = params.topMargin * scale
            item.w = params.width * scale
            item.h = params.height * scale
            item.agl = view.rotation.toDouble()
            item.viewAlpha = view.alpha
            when (view) {
                is BGImageView -> {
                    // A colour background saves its colour and no image; a photo background keeps
                    // its img.
                    if (view.drawable is ColorDrawable) {
                        item.img = ""
                        item.bgc = view.colorName
                    }
                    item.isGradient = if (view.isGradientEnabled()) 1 else 0
                    item.gradientResourceName = view.gradientResourceName
                    // A background's alpha is read from the view's own alpha value, not from
                    // View.alpha.
                    item.viewAlpha = view.getMAlpha()
                }
                is DrawableImageView -> {
                    item.clr = view.backgroundColor
                    item.isGradient = if (view.isGradientEnabled) 1 else 0
                    item.gradientResourceName = view.gradientResourceName
                }
                is StrokeImageView -> {
                    item.str_c = view.stroColor
                    item.isGradient = if (view.isGradientEnabled()) 1 else 0
                    item.gradientResourceName = view.gradientResourceName
                }
                is ObjImageView -> {
                    item.clr = view.colorName
                    item.isGradient = if (view.isGradientEnabled) 1 else 0
                    item.gradientResourceName = view.gradientResourceName
                }
                is ScaleImageView -> {
                    // The frame's path is found by its place in maskList.
                    val path = FrameUtils.HORIZONTAL_LIST.getOrNull(maskList.indexOf(view)) ?: ""
                    item.picture = if (path.isEmpty()) "" else "IMG_$path"
                    // FrameImageLoader reads the name when the filter number is -1.
                    item.filterName = if (path.isEmpty()) "" else view.filterName
                    // -1 tells FrameImageLoader to go by filterName.
                    item.filter = -1
                    item.tintColorName = view.tintColorName
                    item.tintAlpha = view.tintAlpha
                    item.rotationAngle = view.rotationAngle
                    val drawable = view.drawable
                    // The zoom past the scale a frame shows a newly loaded photo at (ScaleImageView
                    // fits it).
                    item.scale = if (path.isNotEmpty() && drawable != null && drawable.intrinsicWidth > 0 && view.width > 0) {
                        // fit is the scale that covers the frame: a 400 x 400 frame and a 2000 x
                        // 1000 photo give max(0.2, 0.4) = 0.4, so an mScale of 0.8 is saved as
                        // 2.0; an empty frame saves 0.
                        val fit = max(view.width.toFloat() / drawable.intrinsicWidth, view.height.toFloat() / drawable.intrinsicHeight)
                        view.mScale / fit
                    } else 0f
                }
                is TextArtView -> {
                    // The handle inset is taken off again: leftMargin 80 with inset 20 saves (80 +
                    // 20) x scale.
                    item.x = (params.leftMargin + inset) * scale
                    item.y = (params.topMargin + inset) * scale
                    item.w = (params.width - 2 * inset) * scale
                    item.h = (params.height - 2 * inset) * scale
                    item.txt = view.getText()
                    item.font = view.getFontName()
                    // The colour is saved as hex, in the six- or eight-digit form of colorToHex.
                    item.clr = colorToHex(view.getTextColor())
                    // A solid colour takes the shader off (TextArtView.setTextColor).
                    item.isGradient = if (view.textView.paint.shader != null) 1 else 0
                    // The alignment is saved as a string, as the template has it.
                    item.aln = view.getTextGravityIndex().toString()
                    item.ls = view.getLatterSpacing().toDouble()
                    item.lh = view.getLineSpacing().toDouble()
                    item.viewAlpha = view.textView.alpha
                }
            }
            frame.data.add(item)
        }
        // Stickers: the photo's path, and their box before the turn, in card pixels.
        for (sticker in stickerLayer().stickers) {
            // Stickers are saved after every element, in the layer's order.
            val item = ContentItem()
            item.type = "stk"
            item.img = (sticker as MaskableDrawable).name
            // The box is worked out from the sticker's centre: centre x 540 at scale 1.389 is 750,
            // and a width of 300 gives x 600.
            val center = sticker.getCenterPoint()
            item.w = sticker.getCurrentWidth() * scale
            item.h = sticker.getCurrentHeight() * scale
            item.x = center.x * scale - item.w / 2
            item.y = center.y * scale - item.h / 2
            // The angle is saved apart, so the box is the sticker's before the turn.
            item.agl = sticker.getCurrentAngle().toDouble()
            frame.data.add(item)
        }
        return frame
    }
}
