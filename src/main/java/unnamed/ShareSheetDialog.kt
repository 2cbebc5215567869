package unnamed

import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drabelix.card.maker.free.greetings.R

/**
 * The bottom sheet of one saved card (index into the fragment's list): share it, or cancel.
 */
class ShareSheetDialog(fragment: StorySavedFragment, index: Int) : BottomSheetDialog(fragment.requireActivity()) {
    init {
        val view = LayoutInflater.from(fragment.requireActivity()).inflate(R.layout.bottom_sheet_saved, null)
        setContentView(view)
        view.findViewById<View>(ViewIds.layoutBottomSheetShare)
            .setOnClickListener(ShareClickListener(this, fragment, view, index))
        view.findViewById<View>(ViewIds.textViewCancelBottomSheet).setOnClickListener { cancel() }
    }
}
