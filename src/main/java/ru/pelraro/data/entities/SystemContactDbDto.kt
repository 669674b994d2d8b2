/*
 * Maps one row of the system_contact table through ORMLite. The row holds a contact's name parts,
 * a birth date split into day, month and year integers, work details, a comment, and phones and
 * emails that each sit in a single text column. The annotations take their column names from the
 * companion constants, so queries can share the same spelling.
 */
package ru.pelraro.data.entities

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates the no-argument constructor
 * that ORMLite uses before it sets the column values. Both id and bookId start at -1.
 */
@DatabaseTable(tableName = SystemContactDbDto.TABLE_NAME)
data class SystemContactDbDto(

    @Suppress("UNUSED")
    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    var id: Long = -1,
    @DatabaseField(columnName = COL_NAME_BOOK_ID)
    val bookId: Long = -1,
    @DatabaseField(columnName = COL_NAME_FIRST_NAME)
    val firstName: String = "",
    @DatabaseField(columnName = COL_NAME_LAST_NAME)
    val lastName: String = "",
    @DatabaseField(columnName = COL_NAME_MIDDLE_NAME)
    val middleName: String = "",
    @DatabaseField(columnName = COL_NAME_BIRTH_DAY)
    val birthDay: Int = 0,
    @DatabaseField(columnName = COL_NAME_BIRTH_MONTH)
    val birthMonth: Int = 0,
    @DatabaseField(columnName = COL_NAME_BIRTH_YEAR)
    val birthYear: Int = 0,
    @DatabaseField(columnName = COL_NAME_NICKNAME)
    val nickname: String = "",
    @DatabaseField(columnName = COL_NAME_COMPANY)
    val company: String = "",
    @DatabaseField(columnName = COL_NAME_DEPARTMENT)
    val department: String = "",
    @DatabaseField(columnName = COL_NAME_JOB_TITLE)
    val jobTitle: String = "",
    @DatabaseField(columnName = COL_NAME_COMMENT)
    val comment: String = "",
    @DatabaseField(columnName = COL_NAME_PHONES)
    val phones: String = "",
    @DatabaseField(columnName = COL_NAME_EMAILS)
    val emails: String = ""
) : Serializable {

    companion object {
        const val TABLE_NAME = "system_contact"

        /**
         * This primary key is assigned by the database because the id field is marked generatedId.
         */
        const val COL_NAME_ID = "_id"
        const val COL_NAME_BOOK_ID = "book_id"
        const val COL_NAME_FIRST_NAME = "first_name"
        const val COL_NAME_LAST_NAME = "last_name"
        const val COL_NAME_MIDDLE_NAME = "middle_name"
        /**
         * The three birth columns default to 0 when no value is passed.
         */
        const val COL_NAME_BIRTH_DAY = "birth_day"
        const val COL_NAME_BIRTH_MONTH = "birth_month"
        const val COL_NAME_BIRTH_YEAR = "birth_year"
        const val COL_NAME_NICKNAME = "nickname"
        const val COL_NAME_COMPANY = "company"
        const val COL_NAME_DEPARTMENT = "department"
        const val COL_NAME_JOB_TITLE = "job_title"
        const val COL_NAME_COMMENT = "comment"
        /**
         * Phones and emails are stored as plain strings, one column each, exactly as the caller
         * supplies them.
         */
        const val COL_NAME_PHONES = "phones"
        const val COL_NAME_EMAILS = "emails"
    }
}
