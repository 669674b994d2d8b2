/*
 * Throws a bare Android RemoteException, with no message or cause, whenever its method is called.
 */
package ru.pelraro.ui.fragments.settings

import android.os.RemoteException

class RemoteExceptionThrower {
    fun throwRemoteException() {
        throw RemoteException()
    }
}
