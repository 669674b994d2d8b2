/*
 * Collects a four-digit PIN from ten digit buttons. The constructor tags each button with its
 * digit and sends its clicks here. Each click while fewer than four digits are entered adds the
 * digit and notifies the external click listener. The fourth digit hands the PIN to the complete
 * listener. After that, clicks are ignored until deleteLast frees a slot.
 */
package ru.pelraro.pin

import android.view.View
import android.view.View.OnClickListener

internal class NumPad(parent: View, btnId: IntArray) : OnClickListener {
    private val enteredDigits = ArrayList<Char>()
    private var externalClickListener: OnClickListener? = null
    private var completeListener: CompletePinEnteredListener? = null

    /**
     * btnId needs at least ten ids in digit order, with index i being digit i; an id that finds no
     * view makes setting the tag throw.
     */
    init {
        for(i in 0..9){
            val btn = parent.findViewById<View>(btnId[i])
            btn.tag = Character.forDigit(i,10)
            btn.setOnClickListener(this)

        }

    }

    override fun onClick(v: View) {
        val digit = v.tag as Char
        if (enteredDigits.size < 4) {
            enteredDigits.add(digit)

            if (externalClickListener != null) {
                externalClickListener!!.onClick(v)

            }

            // Digits are not cleared after this call, so pinString still returns all four.
            if (enteredDigits.size == 4 && completeListener != null) {
                completeListener!!.onPinEntered(PinCode(enteredDigits))
            }
        }
    }

    fun deleteLast() {
        if (enteredDigits.size > 0) {
            enteredDigits.removeAt(enteredDigits.size - 1)
        }
    }

    fun setClickListener(clickListener: OnClickListener?) {
        this.externalClickListener = clickListener

    }

    fun setCompleteListener(completeListener: CompletePinEnteredListener?) {
        this.completeListener = completeListener

    }

    val pinString: String
        get() {
            val sb = StringBuilder()
            for (ch in enteredDigits) {
                sb.append(ch)

            }

            return sb.toString()
        }

    /**
     * Adds digits without the four-digit cap and without calling any listener, so the list can go
     * past four, and later clicks are then ignored.
     */
    fun appendPin(pinString: String) {
        val length = pinString.length
        for (i in 0 until length) {
            val digit = pinString[i]
            enteredDigits.add(digit)

        }

    }

    interface CompletePinEnteredListener {
        fun onPinEntered(pin: PinCode)
    }

    companion object {
    }
}
