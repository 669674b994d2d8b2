/*
 * Collects the values a user enters over the sign-up steps and tracks which SignUpField values are
 * required and which have been entered. The setters for name, birthday and password store their
 * value and also append the matching fields to enteredFields, so getMissingFields shrinks as steps
 * finish. setRequiredFields replaces the required list on its own, and reset puts every property
 * back to its default. The holder is Parcelable: writeToParcel and CREATOR.createFromParcel must
 * handle the same properties in the same order, because a Parcel is read positionally.
 */
package com.vk.auth.main

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.vk.auth.api.commands.GuessUserSexCommand
import com.vk.auth.enterbirthday.SimpleDate
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.superapp.core.api.models.SignUpField
import java.io.Serializable

class SignUpDataHolder : Parcelable {
    var country: Country? = null
    var phone: String? = null
    var avatarUri: Uri? = null
        private set
    var firstName: String? = null
        private set
    var lastName: String? = null
        private set
    var fullName: String? = null
        private set
    var gender: GuessUserSexCommand.Gender = GuessUserSexCommand.Gender.UNDEFINED
        private set
    private var birthday: SimpleDate? = null
    private var password: String? = null
    var signUpSid: String? = null

    /**
     * Holds SignUpField.DEFAULT until setRequiredFields replaces it, and reset restores that
     * default.
     */
    private var requiredFields: List<SignUpField> = SignUpField.DEFAULT
    /**
     * Setters append without checking, so duplicates can build up. List.minus drops every
     * occurrence, so duplicates do not change the missing list: required [NAME, BIRTHDAY,
     * PASSWORD] minus entered [NAME, GENDER, AVATAR, NAME] gives [BIRTHDAY, PASSWORD].
     */
    val enteredFields: MutableList<SignUpField> = ArrayList()

    var extendedAuthUsername: String? = null

    /**
     * Only a subset leaves the holder here; country, first/last/full name, password and signUpSid
     * are not part of SignUpData.
     */
    fun createSignUpData() = SignUpData(phone, gender, birthday, avatarUri, extendedAuthUsername)
    fun getBirthday(): SimpleDate? = birthday

    fun getPassword(): String? = password

    fun getRequiredFields(): List<SignUpField> = requiredFields

    // Required fields that have not been entered yet
    fun getMissingFields(): List<SignUpField> = requiredFields.minus(enteredFields)

    /**
     * enteredFields is a val, so it is cleared in place rather than replaced.
     */
    fun reset() {
        country = null
        phone = null
        avatarUri = null
        firstName = null
        lastName = null
        fullName = null
        gender = GuessUserSexCommand.Gender.UNDEFINED
        birthday = null
        password = null
        signUpSid = null
        requiredFields = SignUpField.DEFAULT
        enteredFields.clear()
        extendedAuthUsername = null
    }

    fun setBirthday(birthday: SimpleDate) {
        this.birthday = birthday
        enteredFields.add(SignUpField.BIRTHDAY)
    }

    /**
     * GENDER and AVATAR are marked entered even when avatarUri is null, and any earlier fullName
     * is kept.
     */
    fun setName(
        firstName: String,
        lastName: String,
        gender: GuessUserSexCommand.Gender,
        avatarUri: Uri?
    ) {
        this.firstName = firstName
        this.lastName = lastName
        this.gender = gender
        this.avatarUri = avatarUri
        enteredFields.add(SignUpField.FIRST_LAST_NAME)
        enteredFields.add(SignUpField.GENDER)
        enteredFields.add(SignUpField.AVATAR)
    }

    /**
     * Same as the two-part overload, but it records NAME instead of FIRST_LAST_NAME and leaves
     * firstName and lastName untouched.
     */
    fun setName(
        fullName: String,
        gender: GuessUserSexCommand.Gender,
        avatarUri: Uri?
    ) {
        this.fullName = fullName
        this.gender = gender
        this.avatarUri = avatarUri
        enteredFields.add(SignUpField.NAME)
        enteredFields.add(SignUpField.GENDER)
        enteredFields.add(SignUpField.AVATAR)
    }

    fun setPassword(password: String) {
        this.password = password
        enteredFields.add(SignUpField.PASSWORD)
    }

    /**
     * enteredFields is left alone, so fields already entered count against the new list at once.
     */
    fun setRequiredFields(requiredFields: List<SignUpField>) {
        this.requiredFields = requiredFields
    }

    override fun describeContents() = 0

    /**
     * Each write here pairs with one read in createFromParcel at the same position; inserting or
     * reordering a property on one side only shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(country, 0)
        dest.writeString(phone)
        dest.writeParcelable(avatarUri, 0)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(fullName)
        dest.writeSerializable(gender)
        dest.writeParcelable(birthday, 0)
        dest.writeString(password)
        dest.writeString(signUpSid)
        // Each list goes out as its size followed by each element, which readSerializableList
        // consumes in that order.
        dest.writeSerializableList(requiredFields)
        dest.writeSerializableList(enteredFields)
        dest.writeString(extendedAuthUsername)
    }

    companion object {
        // Reads a size-prefixed list written by writeSerializableList
        private fun <T : Serializable> Parcel.readSerializableList(): List<T> = MutableList(readInt()) { readSerializable() as T }
        /**
         * The size is written first so the reader knows how many elements to read back.
         */
        private fun Parcel.writeSerializableList(list: List<Serializable>) {
            writeInt(list.size)
            list.forEach { writeSerializable(it) }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<SignUpDataHolder> = object : Parcelable.Creator<SignUpDataHolder> {
            // apply runs inside the class body, so the private setters can be assigned here while
            // rebuilding a fresh instance.
            override fun createFromParcel(parcel: Parcel): SignUpDataHolder = SignUpDataHolder().apply {
                country = parcel.readParcelable(Country::class.java.classLoader)
                phone = parcel.readString()
                avatarUri = parcel.readParcelable(Uri::class.java.classLoader)
                firstName = parcel.readString()
                lastName = parcel.readString()
                fullName = parcel.readString()
                // A null or non-Gender value falls back to UNDEFINED instead of failing.
                gender = parcel.readSerializable() as? GuessUserSexCommand.Gender ?: GuessUserSexCommand.Gender.UNDEFINED
                birthday = parcel.readParcelable(SimpleDate::class.java.classLoader)
                password = parcel.readString()
                signUpSid = parcel.readString()
                requiredFields = parcel.readSerializableList()
                // enteredFields is a val on the new instance, so the read elements are appended to
                // its empty list.
                enteredFields.addAll(parcel.readSerializableList())
                extendedAuthUsername = parcel.readString()
            }

            // Returns an all-null array of the requested size.
            override fun newArray(size: Int): Array<SignUpDataHolder?> = arrayOfNulls(size)
        }

        const val KEY = "___VkAuthLib_SignUpDataHolder___"
    }
}
