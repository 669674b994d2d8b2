/*
 * A MyTargetSectionsAdapter that starts with an empty section list and only swaps in Leeloo icon,
 * banner and section layout resources.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import com.my.mail.R

class LeelooMyTargetSectionsAdapter(context: Context) :
    MyTargetSectionsAdapter(context, ArrayList<MyTargetSection>()) {
    override fun getIconRes(): Int = R.drawable.leeloo_ic_all_apps
    override fun getBannerLayout(): Int = R.layout.leeloo_folder_list_banner_item
    override fun getSectionLayout(): Int = R.layout.leeloo_folder_list_section_item
}
