/*
 * Measures the saved-state size of an activity's bundle and of the fragment states stored inside
 * it, and reports sizes at or above configured minimums to analytics as kilobyte ranges. The
 * command runs on the computation single-command executor. executeCommand picks activity-level
 * analysis when it is enabled, and otherwise analyses fragments only. Activity analysis calls
 * analyzeFragment for each fragment, so fragments may also be reported one by one. It then reports
 * the totals, the capped fragment count and the biggest single entry.
 */
package ru.pelraro.ui

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentBundle
import androidx.fragment.app.getFragmentsStateList
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.utils.BundleSize

class AnalyzeBundleCommand(private val context: Context, params: Params) :
    Command<AnalyzeBundleCommand.Params, Void>(params) {

    data class Params(val activityName: String,
                      val bundle: Bundle,
                      val techStat: Configuration.TechStatConfig)

    override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor =
        executorSelector.getSingleCommandExecutor("COMPUTATION")

    override fun onExecute(executorSelector: ExecutorSelector): Void? = executeCommand(executorSelector)

    protected fun executeCommand(executorSelector: ExecutorSelector): Void? {
        /**
         * Activity stats win: when both flags are on, only the activity branch runs, though it
         * still reports each fragment through analyzeFragment.
         */
        when {
            params.techStat.isActivityStatEnabled -> analyzeBundle(params.bundle)
            params.techStat.isFragmentStatEnabled -> getFragmentsStateList(params.bundle).forEach(::analyzeFragment)
        }
        /**
         * Void has no instances, so the command always yields null.
         */
        return null
    }

    private fun analyzeBundle(bundle: Bundle) {
        val bundleSize = BundleSize.calculate(bundle, params.techStat.forbiddenKeys)
        val fragmentsResults = getFragmentsStateList(bundle).map {
            it to analyzeFragment(it)
        }
        val fragmentsTotalSize = fragmentsResults.sumOf { it.second.totalSize }
        // With no fragments the pair is ("none", 0), so the comparison below picks the activity's
        // biggest key whenever that key's size is not negative.
        val biggestFragment = fragmentsResults
            .maxByOrNull { it.second.totalSize }
            ?.let { it.first.readableName to it.second.totalSize }
            ?: ("none" to 0)
        val biggestBundle = when {
            // The largest fragment's size is compared with the single largest key of the activity
            // bundle. The larger of the two is reported as the biggest entry.
            biggestFragment.second > bundleSize.biggestKeySize -> biggestFragment
            else -> bundleSize.biggestKey to bundleSize.biggestKeySize
        }
        // The minimum applies to the activity and fragment sizes combined, not to the activity
        // bundle alone.
        if (shouldSendBundle(bundleSize.totalSize + fragmentsTotalSize)) {
            val totalBundleSize = bundleSize.totalSize + fragmentsTotalSize
            // The count is clamped before sending, so 120 fragment states are reported as 99.
            val totalStateCount = fragmentsResults.size
            MailAppDependencies.analytics(context).sendActivityAnalytic(params.activityName,
                totalBundleSize.bucket(),
                biggestBundle.first,
                biggestBundle.second.bucket(),
                if (totalStateCount < 99) totalStateCount else 99,
                biggestFragment.first,
                biggestFragment.second.bucket()
            )
        }
    }

    private fun analyzeFragment(bundle: FragmentBundle): BundleSize {
        val fragmentBundle = bundle.bundle
        val fragmentSize =
            BundleSize.calculate(fragmentBundle, params.techStat.forbiddenKeys)
        if (shouldSendFragment(fragmentSize.totalSize)) {
            MailAppDependencies.analytics(context).sendFragmentAnalytic(bundle.readableName,
                params.activityName,
                fragmentSize.totalSize.bucket(),
                fragmentSize.biggestKey,
                fragmentSize.biggestKeySize.bucket())
        }
        // The size is returned even when nothing was sent, so analyzeBundle can total and rank
        // every fragment.
        return fragmentSize
    }

    private fun shouldSendBundle(totalSize: Int) = totalSize >= params.techStat.minActivityBundleSize

    private fun shouldSendFragment(fragmentSize: Int) = fragmentSize >= params.techStat.minFragmentBundleSize

    // Sizes are reported as kilobyte ranges
    private fun Int.bucket(): String {
        // Bounds in KB are 0 to 50 by 10, then 75, then 100 to 1950 by 50, then 2000 to 9750 by
        // 250.
        val buckets =
            sequenceOf(0, 10, 20, 30, 40, 50, 75) +
                    (100 until 2_000 step 50).asSequence() +
                    (2_000 until 10_000 step 250).asSequence()
        return if (this < 0) {
            "WTF"
        } else {
            // Integer division floors bytes to KB: 30_000 bytes gives 29, which falls between 20
            // and 30 and is reported as "[20, 30]".
            val bucketValue = this / 1024
            buckets.findBucketRange(bucketValue)
        }
    }

    /**
     * Pairs each bound with the next and returns the first half-open pair holding the value;
     * anything at or above the last bound, 9750, becomes "9750+".
     */
    private fun Sequence<Int>.findBucketRange(value: Int) =
        zip(drop(1))
            .find { (from, to) ->
                value in from until to
            }
            ?.let { (from, to) -> "[$from, $to]" }
            ?: "${last()}+"
}
