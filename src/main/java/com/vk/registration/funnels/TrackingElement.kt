package com.vk.registration.funnels

/**
 * A form element whose interactions the registration funnel tracks.
 */
interface TrackingElement {

    /**
     * The registration form's elements, under the names the statistics give their fields.
     */
    enum class Registration(val statName: String) : TrackingElement {
        BDAY("bday"),
        CAPTCHA("captcha"),
        SMS_CODE("sms_code")
    }
}
