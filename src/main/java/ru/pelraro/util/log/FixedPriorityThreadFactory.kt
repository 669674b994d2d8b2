/*
 * Creates threads that share one name and set the given Android priority on themselves when run
 * starts, because setThreadPriority affects the calling thread.
 */
package ru.pelraro.util.log

import android.os.Process
import java.util.concurrent.ThreadFactory

class FixedPriorityThreadFactory(private val mPriority: Int, private val name: String) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        return object : Thread(runnable, name) {
            override fun run() {
                Process.setThreadPriority(mPriority)
                super.run()
            }
        }
    }
}
