/*
 * Holds a flag and a mail id; equality is by identity.
 */
package ru.pelraro.logic.content.sync

class DropCategoryParams(val flag: Boolean,
                         val mailId: String)
