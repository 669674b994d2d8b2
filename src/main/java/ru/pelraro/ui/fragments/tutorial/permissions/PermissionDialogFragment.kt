/*
 * Dialog that takes the user through a chain of steps, one child fragment at a time.
 * showCurrentStep restores the current factory from the child fragment manager and advances the
 * TutorialConfigurator. It then either swaps in the next fragment or dismisses the dialog when
 * none is left. Granting and denying a permission both move on to the next step.
 */
package ru.pelraro.ui.fragments.tutorial.permissions

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.ui.fragments.PermissionsFragment
import ru.pelraro.ui.welcome.TutorialConfigurator

class PermissionDialogFragment : AppCompatDialogFragment(), PermissionsFragment.PermissionGrantListener {

    private lateinit var config: TutorialConfigurator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // The configurator starts afresh on every view creation. The current step comes from
        // restoreFactory reading childFragmentManager.
        config = TutorialStepsHolder().createConfigurator(requireContext())
        // After recreation the child fragment manager restores the step that was on screen, so a
        // step is shown here only on a fresh start.
        if (savedInstanceState == null) {
            showCurrentStep()
        }
        return inflater.inflate(R.layout.permissions_dialog, container, false)
    }

    override fun onResume() {
        // Sizing is set on resume so the dialog fills the width. The !! requires the dialog's
        // window to exist by this point.
        dialog?.window!!.let {
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT

            it.attributes = params

        }
        super.onResume()
    }

    private fun showFragment(fragment: Fragment?) {
        if (fragment != null) {
            childFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment, "ordered_fragment_tag")
                    .commitAllowingStateLoss()
        } else {
            dismiss()
        }
    }

    override fun onPermissionGranted() {
        showCurrentStep()
    }

    override fun onPermissionDenied() {
        showCurrentStep()
    }

    private fun showCurrentStep() {
        val factory = config.restoreFactory(childFragmentManager)
        if (config.advance(factory) != null) {
            showFragment(config.createFragment())
        } else {
            dismiss()
        }
    }
}
