/*
 * Weather snapshot held entirely as strings, with hand-written value equality, hash and toString
 * over all five fields in declaration order.
 */
package ru.pelraro.search.portalwidget.domain

/**
 * WeatherIconMatcher reads image, looking for a number followed by .png, to choose the icon; the
 * other fields are opaque text here.
 */
class WeatherData(
    val degrees: String, val city: String, val image: String, val url: String,
    val description: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WeatherData) return false

        if (degrees != other.degrees) return false
        if (city != other.city) return false
        if (image != other.image) return false
        if (url != other.url) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 before adding the next field, so the same values in different
        // fields usually give different hashes.
        var result = degrees.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }

    override fun toString(): String {
        return "WeatherData(degrees=$degrees, city=$city, image=$image, url=$url, description=$description)"
    }

}
