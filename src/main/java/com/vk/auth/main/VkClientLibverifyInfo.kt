/*
 * Records whether libverify is used and builds its service names from a prefix. The private
 * constructor leaves two ways in: disabled, with an empty prefix, or enabled, which first checks
 * that the libverify auth module is present.
 */
package com.vk.auth.main

class VkClientLibverifyInfo private constructor(
    val useLibverify: Boolean,
    servicePrefix: String
) {

    /**
     * For example, prefix "app_" gives "app_otp_auth" here and "app_registration" below.
     */
    val authService = "${servicePrefix}otp_auth"
    val signUpService = "${servicePrefix}registration"

    companion object {
        fun disabled(): VkClientLibverifyInfo {
            return VkClientLibverifyInfo(false, "")
        }

        @Throws(IllegalStateException::class)
        fun enabled(servicePrefix: String): VkClientLibverifyInfo {
            val libVerifyAuthAvailable = try {
                // Any Throwable from this lookup, not only ClassNotFoundException, counts as the
                // module being absent.
                Class.forName("com.vk.auth.verification.libverify.auth.LibVerifyAuthCheckFragment")
                true
            } catch (ignored: Throwable) {
                false
            }

            if (!libVerifyAuthAvailable) {
                throw IllegalStateException("You didn't add auth-libverify dependency to your build.gradle file!")
            }

            return VkClientLibverifyInfo(true, servicePrefix)
        }
    }
}
