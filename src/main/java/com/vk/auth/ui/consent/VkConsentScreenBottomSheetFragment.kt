/*
 * A bottom sheet that hosts a VkConsentView and passes it the avatar URL of the silent-auth
 * account. newInstance stores photo200 in the arguments bundle, and onViewCreated reads it back
 * after the layout is inflated, so both sides depend on AVATAR_URL_KEY.
 */
package com.vk.auth.ui.consent

import android.os.Bundle
import android.view.View
import com.vk.auth.client.R
import com.vk.auth.ui.VkAuthBottomSheetFragment
import com.vk.silentauth.SilentAuthInfo

class VkConsentScreenBottomSheetFragment : VkAuthBottomSheetFragment() {

    private lateinit var vkConsentView: VkConsentView

    /**
     * setLayoutId can swap this layout. Any replacement must still contain a view with id
     * vk_consent_view for onViewCreated to find.
     */
    private var layoutId = R.layout.vk_consent_bottom_sheet_fragment

    override fun getLayoutId(): Int = layoutId

    override fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    override fun getTheme(): Int = R.style.ConsentScreenBottomSheetTheme

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vkConsentView = view.findViewById(R.id.vk_consent_view)
        // If the arguments are absent or the key is missing, the view gets a null avatar URL.
        vkConsentView.setAvatarUrl(arguments?.getString(AVATAR_URL_KEY))
    }

    companion object {

        private const val AVATAR_URL_KEY = "avatarUrl"

        fun newInstance(info: SilentAuthInfo? = null): VkConsentScreenBottomSheetFragment {
            return VkConsentScreenBottomSheetFragment().apply {
                arguments = Bundle(1).apply {
                    // With no info, null is stored, and the view receives it unchanged.
                    putString(AVATAR_URL_KEY, info?.photo200)
                }
            }
        }

    }

}
