package ru.pelraro.ui.fragments.adapter

import android.content.Context
import com.my.mail.R

/**
 * Starts with no sections and only swaps in the Leeloo icon and layouts for banners and sections.
 */
class LeelooMyTargetSectionsAdapter(context: Context) :
    MyTargetSectionsAdapter(context, ArrayList<Section>()) {
    protected override val iconRes: Int
        protected get() = R.drawable.leeloo_ic_all_apps
    protected override val bannerLayout: Int
        protected get() = R.layout.leeloo_folder_list_banner_item
    protected override val sectionLayout: Int
        protected get() = R.layout.leeloo_folder_list_section_item
}
