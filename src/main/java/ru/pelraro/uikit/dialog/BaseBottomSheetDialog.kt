/*
 * Applies the bottom-sheet theme when the fragment is created, then waits for the first layout of
 * the content view before forcing the sheet into the expanded state. Subclasses get this behaviour
 * by extending the class and supplying their own content view.
 */
package ru.pelraro.uikit.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ru.pelraro.uikit.R
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "BaseBottomSheetDialog")
abstract class BaseBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment reads the style when it builds its dialog, so it has to be set here in
        // onCreate, before onCreateDialog runs.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog reference is read once, at this point, and passed to the listener, so the
        // listener may receive null.
        view.viewTreeObserver.addOnGlobalLayoutListener(
            DialogLayoutListener(
                targetView = view,
                dialog = dialog
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Expands the bottom sheet once the dialog's view has been laid out
    private class DialogLayoutListener(private val targetView: View,
                                       private val dialog: Dialog?) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself on its first callback, so the sheet is expanded after
            // the first layout only and is not forced open again on later layouts.
            targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            try {
                // design_bottom_sheet is the Material container that holds the behaviour, and it
                // only exists once the dialog has its view.
                dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let { bottomSheetDrawable ->
                    BottomSheetBehavior.from(bottomSheetDrawable).state = BottomSheetBehavior.STATE_EXPANDED
                }
            } catch (e: Exception) {
                // BottomSheetBehavior.from throws if the view has no BottomSheetBehavior. The
                // error is logged and the sheet keeps its default state.
                log.e("Unable to expand dialog!", e)
            }
        }

    }

    companion object {
        private val log = Log.getLog(BaseBottomSheetDialog::class.java)
    }

}
