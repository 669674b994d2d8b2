package com.vk.superapp.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vk.superapp.R

/**
 * A bottom sheet that shows one child fragment, made by createChildFragment, across its whole
 * content.
 */
abstract class VkBottomSheetContainerDialogFragment : BottomSheetDialogFragment() {

    abstract val childFragment: Fragment

    abstract fun createChildFragment(): Fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        FrameLayout(inflater.context).apply {
            id = R.id.vk_bottom_sheet_container
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a re-creation the fragment manager brings the child back by itself.
        if (childFragmentManager.findFragmentById(R.id.vk_bottom_sheet_container) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.vk_bottom_sheet_container, childFragment)
                .commitNow()
        }
    }
}
