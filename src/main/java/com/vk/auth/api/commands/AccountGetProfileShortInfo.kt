/*
 * Requests account.getProfileShortInfo and maps its response object to a ProfileShortInfo.
 */
package com.vk.auth.api.commands

import com.vk.api.sdk.requests.VKRequest
import com.vk.auth.api.models.ProfileShortInfo
import org.json.JSONObject

class AccountGetProfileShortInfo : VKRequest<ProfileShortInfo>("account.getProfileShortInfo") {

    override fun parse(r: JSONObject): ProfileShortInfo {
        // A missing "response" object makes getJSONObject throw JSONException; a missing field key
        // yields null because null is the fallback given to optString.
        with(r.getJSONObject("response")) {
            return ProfileShortInfo(
                    firstName = optString("first_name", null),
                    lastName = optString("last_name", null),
                    phone = optString("phone", null),
                    photo200 = optString("photo_200", null)
            )
        }
    }

}
