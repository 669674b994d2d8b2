/*
 * Defines the passport card's view–presenter contract. The view renders Data, reports errors and
 * opens the passport screen. The presenter follows the view lifecycle, reloads on request, can
 * have loading switched off, and handles the manage click.
 */
package com.vk.auth.passport

interface VkPassportContract {

    class Data(
        val phone: String?,
        val fullName: String?,
        val avatarUrl: String?
    ) {

        companion object {

            /**
             * Every read returns the same shared instance.
             */
            val UNKNOWN: Data
                get() = unknownData
            private val unknownData = Data(
                phone = "Unknown Phone",
                fullName = "Unknown Name",
                avatarUrl = null
            )

        }
    }

    interface View {

        fun showData(data: Data)

        fun showError()

        fun openPassportVkUi()

    }

    interface Presenter {

        fun onAttachView()

        fun onDetachView()

        fun reload()

        fun setLoadEnabled(enabled: Boolean)

        fun onManageClick()

    }

}
