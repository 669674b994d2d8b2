// Stand-in for the VK Connect SDK's base sign-in bottom sheet (outside SDK, not served): a bottom
// sheet that shows the layout its subclass names.
package com.vk.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class VkAuthBottomSheetFragment : BottomSheetDialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun setLayoutId(layoutId: Int)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)
}
