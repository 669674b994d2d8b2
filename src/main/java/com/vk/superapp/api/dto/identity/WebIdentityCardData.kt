/*
 * Gathers identity card content from one JSON response: phones, emails, addresses, and the
 * country, city and limit reference lists. The secondary constructor requires all six arrays and
 * builds each list by index through the element type's JSON constructor, keeping array order.
 */
package com.vk.superapp.api.dto.identity

import org.json.JSONObject

data class WebIdentityCardData(
    val phones: List<WebIdentityPhone>,
    val emails: List<WebIdentityEmail>,
    val addresses: List<WebIdentityAddress>,
    val countries: List<WebCountry>,
    val cities: List<WebCity>,
    val limits: List<WebIdentityLimit>,
) {
    /**
     * A missing array key or a malformed element throws, so one bad entry fails parsing of the
     * whole card.
     */
    constructor(json: JSONObject) : this(
        phones = json.getJSONArray("phones").let { array ->
            List(array.length()) { WebIdentityPhone(array.getJSONObject(it)) }
        },
        emails = json.getJSONArray("emails").let { array ->
            List(array.length()) { WebIdentityEmail(array.getJSONObject(it)) }
        },
        addresses = json.getJSONArray("addresses").let { array ->
            List(array.length()) { WebIdentityAddress(array.getJSONObject(it)) }
        },
        countries = json.getJSONArray("countries").let { array ->
            List(array.length()) { WebCountry(array.getJSONObject(it)) }
        },
        cities = json.getJSONArray("cities").let { array ->
            List(array.length()) { WebCity(array.getJSONObject(it)) }
        },
        limits = json.getJSONArray("limits").let { array ->
            List(array.length()) { WebIdentityLimit(array.getJSONObject(it)) }
        }
    )
}
