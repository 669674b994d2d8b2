/*
 * Sums the byte length of each file in the parameter set that exists on disk, running on the
 * single executor obtained for the "COMPUTATION" key.
 */
package ru.pelraro.logic.cmd.prefetch

import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import java.io.File

class CalculateSizeAttachments(params: Set<File>) : Command<Set<File>, Long>(params) {

    override fun onExecute(selector: ExecutorSelector): Long {
        return calculateTotalSize(selector)
    }

    protected fun calculateTotalSize(executorSelector: ExecutorSelector): Long {
        // Missing files are filtered out rather than counted as zero-length errors, so an empty or
        // all-missing set yields 0.
        return params.asSequence().filter { it.exists() }.sumOf { it.length() }
    }

    override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor =
        executorSelector.getSingleCommandExecutor("COMPUTATION")

}
